package com.zalvenex.foreign.sdk.data;

/**
 * 订单数据
 */
public class OrderData {
	/***充值*/
	public static final int ORDER_TYPE_RECHARGE = 0;
	/***支付*/
	public static final int ORDER_TYPE_PAY = 1;
}
