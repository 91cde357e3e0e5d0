package com.valvivo.writingnote.bean;

/**
 * An order the server made: its id and how it is to be paid (1 Alipay, 2 WeChat, 3 balance).
 */
public class OrderInfo {
    private Long id;
    private Integer payTrade;

    public Long getId() {
        return id;
    }

    public Integer getPayTrade() {
        return payTrade;
    }
}
