/*
 * Adds a dimension label and a rate to the key-value pair from BaseDto.
 */
package net.calvevan.quality.dto;

import lombok.Data;

@Data
public class BaseRateDto extends BaseDto {
    private String dimension;

    public double rate;

    public BaseRateDto() {
    }

    /**
     * Leaves dimension null; key and value are inherited fields.
     */
    public BaseRateDto(String key, String value, double rate) {
        this.key = key;
        this.value = value;
        this.rate = rate;
    }
}
