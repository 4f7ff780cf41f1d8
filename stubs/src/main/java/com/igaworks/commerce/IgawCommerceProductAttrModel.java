/*
 * Stand-in for IGAWorks' product attributes (IGAWorks SDK).
 */
package com.igaworks.commerce;

import java.util.HashMap;

public class IgawCommerceProductAttrModel {
    public final HashMap<String, String> attributes;

    public IgawCommerceProductAttrModel(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }
}
