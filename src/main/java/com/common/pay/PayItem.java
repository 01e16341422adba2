/*
 * Bean holding a product SKU, readable through its getter only.
 */
package com.common.pay;

public class PayItem {

    private String sku;

    public String getSku() {
        return sku;
    }

}
