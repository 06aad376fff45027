package com.we.base.utils.rate;

/**
 * Stand-in for the platform's shared library (com.we.base): a fraction as a percentage,
 * rounded half up to two decimals or to a whole number.
 */
public class RateUtil {

    public static double getHundredRate(double rate) {
        return Math.round(rate * 10000) / 100.0;
    }

    public static int getIntHundredRate(double rate) {
        return (int) Math.round(rate * 100);
    }
}
