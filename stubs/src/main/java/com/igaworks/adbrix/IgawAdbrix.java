/*
 * Stand-in for IGAWorks' commerce analytics (IGAWorks adbrix SDK). It sends nothing; it keeps the
 * last purchase it was told of.
 */
package com.igaworks.adbrix;

import android.content.Context;

import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

public class IgawAdbrix {
    public static String lastOrderId;
    public static IgawCommerceProductModel lastProduct;

    public static void purchase(Context context, String orderId, IgawCommerceProductModel product, IgawCommerce.IgawPaymentMethod paymentMethod) {
        lastOrderId = orderId;
        lastProduct = product;
    }
}
