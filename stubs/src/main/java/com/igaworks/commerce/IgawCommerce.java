/*
 * Stand-in for IGAWorks' commerce constants (IGAWorks SDK).
 */
package com.igaworks.commerce;

public class IgawCommerce {
    public enum Currency {
        JP_JPY
    }

    public enum IgawPaymentMethod {
        MobilePayment
    }
}
