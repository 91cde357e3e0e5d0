package com.valvivo.writingnote.bean;

/**
 * A withdrawal request: its amount and when it last changed.
 */
public class CashOutInfo {
    private double price;
    private String updatedAt;

    public double getPrice() {
        return price;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
