/*
 * Payment failure payload: an int code, a message and the amount, in public, mutable fields.
 */
package com.zenrotor.gamesdk.model;

public class PaymentErrorMsg {
    public int code;
    public String msg;
    public float money;

    public PaymentErrorMsg(int code, String msg, float payMoney) {
        this.code = code;
        this.msg = msg;
        this.money = payMoney;
    }
}
