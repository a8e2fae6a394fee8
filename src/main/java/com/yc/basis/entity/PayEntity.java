/*
 * Payment result event. BasisVipActivity toasts msg and reloads the user when msg equals 支付成功.
 */
package com.yc.basis.entity;

//  支付结果的事件
public class PayEntity {
    public String msg;

    public PayEntity(String msg) {
        this.msg = msg;
    }
}
