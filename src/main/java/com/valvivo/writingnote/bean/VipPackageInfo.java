package com.valvivo.writingnote.bean;

/**
 * The membership's price for a year and the price it was before.
 */
public class VipPackageInfo {
    private double price;
    private double oldprice;

    public double getPrice() {
        return price;
    }

    public double getOldprice() {
        return oldprice;
    }
}
