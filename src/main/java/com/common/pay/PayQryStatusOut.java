/*
 * Reply to a status query: code and message plus a list of PayQryStatus entries.
 */
package com.common.pay;

public class PayQryStatusOut extends NetResultBean {

    private java.util.ArrayList<PayQryStatus> result;

    public java.util.ArrayList<PayQryStatus> getResult() {
        return result;
    }

}
