/*
 * Stand-in for IGAWorks' product (IGAWorks SDK).
 */
package com.igaworks.commerce;

/**
 * Keeps only the product id, name, price and quantity; create discards the discount, currency,
 * category and attributes it is given.
 */
public class IgawCommerceProductModel {
    public final String productId;
    public final String productName;
    public final double price;
    public final int quantity;

    private IgawCommerceProductModel(String productId, String productName, double price, int quantity) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.quantity = quantity;
    }

    public static IgawCommerceProductModel create(String productId, String productName, double price, double discount,
            int quantity, IgawCommerce.Currency currency, IgawCommerceProductCategoryModel category,
            IgawCommerceProductAttrModel attrModel) {
        return new IgawCommerceProductModel(productId, productName, price, quantity);
    }
}
