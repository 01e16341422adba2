/*
 * Name/value pair for a common request parameter, read by ApiRequest.getParams2 when it builds the
 * form body.
 */
package com.common.net;

import android.text.TextUtils;

public final class Param {
    private String name;
    private String value;

    public String getValue() {
        return value;
    }


    /**
     * Two params are equal when both names and both values match, with null matching null through
     * TextUtils.equals.
     */
    @Override
    public boolean equals(Object o) {

        if (o == null || !(o instanceof Param))
            return false;

        Param object = (Param) o;

        if (TextUtils.equals(object.getName(), getName()) &&
                TextUtils.equals(object.getValue(), getValue())) {
            return true;
        }
        return false;
    }

    public String getName() {
        return name;
    }

}
