package com.dormelia.bplay.entity;

import java.io.Serializable;

/**
 * The server's error reply {"error": "..."}. Callers recognise it by the word "error" in its
 * text, so toString keeps that word.
 */
public class ErrorResponse implements Serializable {

    public String error;

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        // With no error field this reads "error: null", which still carries the word.
        return "error: " + error;
    }
}
