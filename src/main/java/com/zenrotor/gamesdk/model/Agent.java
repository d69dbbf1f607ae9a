/*
 * Two public, mutable string fields that start as null, with no validation.
 */
package com.zenrotor.gamesdk.model;

//“agent” 结点，表示当前包的来源。
public class Agent {

    public String ch; //来源渠道标识
    public String sub_ch;
}
