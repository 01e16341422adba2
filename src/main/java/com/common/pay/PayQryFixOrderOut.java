/*
 * Reply carrying the fix-order entries; the getter returns the list field itself, not a copy.
 */
package com.common.pay;

public class PayQryFixOrderOut extends NetResultBean {

    private java.util.ArrayList<PayQryFixOrder> listFixOrder;

    public java.util.ArrayList<PayQryFixOrder> getListFixOrder() {
        return listFixOrder;
    }

}
