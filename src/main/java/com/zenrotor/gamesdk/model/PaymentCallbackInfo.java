/*
 * Payment success payload of a message and a float amount; the no-arg constructor leaves msg null
 * and money 0.
 */
package com.zenrotor.gamesdk.model;

public class PaymentCallbackInfo {
    public String msg;
    public float money;

    public PaymentCallbackInfo(){

    }

    public PaymentCallbackInfo(String msg, float money) {
        this.msg = msg;
        this.money = money;
    }
}
