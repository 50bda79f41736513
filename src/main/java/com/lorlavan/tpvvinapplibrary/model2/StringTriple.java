/*
 * Groups three strings passed to the constructor; the fields are public and non-final, so callers
 * can read or replace each one directly.
 */
package com.lorlavan.tpvvinapplibrary.model2;

/**
 * Simple class for representing 3 strings.
 */
public final class StringTriple {

    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
