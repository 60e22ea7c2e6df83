package com.sdk.commplatform.entry;

/**  
 * 周期支付参数类
 */
public class CyclePayment {
	/** 订单号*/
	private String tradeNo;
	/** 产品号*/
	private String productId;
	/** 自定义信息*/
	private String note;
	/**第三方应用id*/
	private String thirdAppId;
	/**第三方应用名称*/
	private String thirdAppName;
	/**第三方应用包名*/
	private String thirdAppPkgname;
	/**订购成功通知URL*/
	private String notifyURL;
	/**退订成功通知URL*/
	private String unsubNotifyURL;
	/**
	 * 获取订单号
	 * @return 订单号
	 */
	public String getTradeNo() {
		// Getters and setters store and return the value as given, with no trimming, null check or
		// validation.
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
	 * 获取产品id
	 * @return 产品id
	 */
	public String getProductId() {
		return productId;
	}
	/**
	 * 设置产品id
	 * @param productId 产品id
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}
	/**
	 * 获取自定义信息
	 * @return 自定义信息
	 */
	public String getNote() {
		return note;
	}
	/**
	 * 设置自定义信息
	 * @param note 自定义信息
	 */
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * @return 第三方应用id 
	 */
	public String getThirdAppId() {
		return thirdAppId;
	}
	/**
	 * @param thirdAppId 第三方应用id 
	 */
	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}
	/**
	 * @return 第三方应用名称 	
	 */
	public String getThirdAppName() {
		return thirdAppName;
	}
	/**
	 * @param thirdAppName 第三方应用名称 	
	 */
	public void setThirdAppName(String thirdAppName) {
		this.thirdAppName = thirdAppName;
	}
	/**
	 * @return 第三方应用包名
	 */
	public String getThirdAppPkgname() {
		return thirdAppPkgname;
	}
	/**
	 * @param thirdAppPkgname 第三方应用包名
	 */
	public void setThirdAppPkgname(String thirdAppPkgname) {
		this.thirdAppPkgname = thirdAppPkgname;
	}
	/**
	 * @return 订购成功通知URL
	 */
	public String getNotifyURL() {
		return notifyURL;
	}
	/**
	 * @param notifyURL 订购成功通知URL
	 */
	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}
	/**
	 * @return 退订成功通知URL
	 */
	public String getUnsubNotifyURL() {
		return unsubNotifyURL;
	}
	/**
	 * @param unsubNotifyURL 退订成功通知URL
	 */
	public void setUnsubNotifyURL(String unsubNotifyURL) {
		this.unsubNotifyURL = unsubNotifyURL;
	}
	@Override
	public String toString() {
		// Joins all eight fields with no separator spacing; null fields print as "null".
		return "CyclePayment [tradeNo=" + tradeNo
			 +",productId="+productId
			 +",note="+note
			 +",thirdAppId="+thirdAppId
			 +",thirdAppName="+thirdAppName+",thirdAppPkgname="+thirdAppPkgname
			 +",notifyURL="+notifyURL+",unsubNotifyURL="+unsubNotifyURL+"]";
	}
}
