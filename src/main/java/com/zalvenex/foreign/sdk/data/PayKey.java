/*
 * Key names for the fields of a pay request; each constant holds its lowercase snake_case key
 * string.
 */
package com.zalvenex.foreign.sdk.data;

public class PayKey {

	public final static String USER_ID = "user_id";// 用户id
	public final static String USER_TYPE = "user_type";// 用户类型
	public final static String AMOUNT = "amount";// 金额
	public final static String SUBJECT = "subject";// 商品名
	public final static String EXTRA = "extra";// 额外数据
	public final static String OUT_TRADE_NO = "out_trade_no";// 外部单号
	public final static String PRODUCT_ID = "product_id";// 商品ID
	public final static String BILLING_CODE = "billing_code";// 计费代码
	/**
	 * The same key string that login responses use for the token, which CallDataProcess strips.
	 */
	public final static String ACCESS_TOKEN = "access_token";
}
