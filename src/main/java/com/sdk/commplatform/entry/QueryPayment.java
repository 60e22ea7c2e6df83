package com.sdk.commplatform.entry;

/**
 * 查询支付参数类
 */
public class QueryPayment {
	/** 订单号*/
	private String tradeNo;
	/** 第三方应用id*/
	private String thirdAppId;
	/**
	 * 获取订单号
	 * @return 订单号
	 */
	public String getTradeNo() {
		// Both fields start null; nothing here requires either to be set.
		return tradeNo;
	}
	/**
	 * 设置订单号
	 * @param tradeNo 订单号
	 */
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	/**
	 * 获取第三方应用id
	 * @return 第三方应用id
	 */
	public String getThirdAppId() {
		return thirdAppId;
	}
	/**
	 * 设置第三方应用id
	 * @param thirdAppId 第三方应用id
	 */
	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}
}
