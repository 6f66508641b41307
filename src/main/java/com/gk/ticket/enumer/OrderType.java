package com.gk.ticket.enumer;

/**
 * 订单类型
 */
public enum OrderType {
    bjdj,
    electromobile, // 电动代步车
}
