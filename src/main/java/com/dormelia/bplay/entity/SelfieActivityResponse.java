package com.dormelia.bplay.entity;

import java.io.Serializable;

/**
 * Reply to the forgot-password, reset-code and new-password requests. The flag is false when
 * the reply does not carry it.
 */
public class SelfieActivityResponse implements Serializable {

    /**
     * A primitive, so a missing flag reads as failure, never as null.
     */
    public boolean success;
}
