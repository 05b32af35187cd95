/*
 * Immutable holder whose fields are set once in the constructor; length is stored as given and
 * never compared with the length of value.
 */
package com.cylalix.smartpos.utils;

/**
 * One TLV element as TlvUtils parses it: the tag and value as hex text, the length in bytes.
 */
public class Tlv {

    private final String tag;
    private final int length;
    private final String value;

    public Tlv(String tag, int length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    public String getValue() {
        return value;
    }
}
