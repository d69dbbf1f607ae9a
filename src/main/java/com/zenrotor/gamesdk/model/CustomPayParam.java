/*
 * The order the channel passes to showPay, sent to the plug-in as Gson JSON. Public, unvalidated
 * fields like the other models; strings start as null, numbers at 0.
 */
package com.zenrotor.gamesdk.model;

public class CustomPayParam {
    public String cp_order_id; // 游戏订单号
    public float product_price; // 订单金额（元）
    public int product_count; // 商品数量
    public String product_id; // 商品ID
    public String product_name; // 商品名称
    public String product_desc; // 商品描述
    public String ext; // 透传参数
    public RoleInfo roleinfo; // 下单的角色
}
