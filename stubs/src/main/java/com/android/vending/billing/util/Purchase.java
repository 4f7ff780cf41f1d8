/*
 * Stand-in for an in-app billing purchase.
 */
package com.android.vending.billing.util;

public class Purchase {
    private final String sku;
    private final String orderId;

    /**
     * Takes the SKU and order id directly, where the public class parses purchase JSON.
     */
    Purchase(String sku, String orderId) {
        this.sku = sku;
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }
}
