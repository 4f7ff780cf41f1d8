/*
 * Stand-in for IGAWorks' product category (IGAWorks SDK).
 */
package com.igaworks.commerce;

/**
 * Holds only the category name given to create.
 */
public class IgawCommerceProductCategoryModel {
    public final String category;

    private IgawCommerceProductCategoryModel(String category) {
        this.category = category;
    }

    public static IgawCommerceProductCategoryModel create(String category) {
        return new IgawCommerceProductCategoryModel(category);
    }
}
