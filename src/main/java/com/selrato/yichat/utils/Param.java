/*
 * An immutable key and value pair naming one form field; both are set in the constructor and only
 * read afterwards.
 */
package com.selrato.yichat.utils;

/** One form field of a request (ApiUtis.postForm). */
public class Param {
    private final String key;
    private final String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
