/*
 * Read-only bean of three integers; its no-argument constructor lets Firebase's getValue build it.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

/** A discount coupon as stored under Coupan/<code>. */
public class Coupan implements Serializable {
    private int minOrderValue, coupanPercentage, maxDiscount;

    public Coupan() {
    }

    public int getMinOrderValue() { return minOrderValue; }
    public int getCoupanPercentage() { return coupanPercentage; }
    public int getMaxDiscount() { return maxDiscount; }
}
