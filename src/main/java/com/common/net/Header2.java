/*
 * Immutable name/value pair for one HTTP header, used for the configured common headers and in
 * response header lists.
 */
package com.common.net;

import android.text.TextUtils;

public final class Header2 {

    private final String name;

    private final String value;

    public Header2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Equality needs the exact Header2 class and null-safe matches on both name and value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Header2.class != o.getClass())
            return false;
        Header2 header = (Header2) o;

        if (TextUtils.equals(name, header.name)
                && TextUtils.equals(value, header.value))
            return true;

        return false;

    }

    /**
     * Combines the two hashes as name * 31 + value, so name and value must be non-null here.
     */
    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.value.hashCode();
    }

    @Override
    public String toString() {
        return "Header[name=" + name + ",value=" + value + "]";
    }

}
