package com.we.base.common.param;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's shared library (com.we.base): the caller's id on a request.
 */
@Data
public class BaseExtendParam implements Serializable {

    private long createrId;
}
