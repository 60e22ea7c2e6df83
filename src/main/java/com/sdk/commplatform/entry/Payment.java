package com.sdk.commplatform.entry;

/**
 * 单点支付参数类
 */
public class Payment {
	/** 订单号*/
	private String tradeNo;
	/** 产品号*/
	private String productId;
	/** 商品名称*/
	private String subject;
	/** 商品描述*/
	private String desc;
	/** 金额*/
	private String amount;
	/** 币种*/
	private String currency;
	/** 自定义信息*/
	private String note;
	/** 第三方应用id*/
	private String thirdAppId;
	/** 第三方应用名称*/
	private String thirdAppName;
	/** 第三方应用包名*/
	private String thirdAppPkgname;
	/** 支付成功通知URL*/
	private String notifyURL;
	/**
	 * 获取订单号
	 * @return 订单号
	 */
	public String getTradeNo() {
		// A plain holder: setters store each value as given, with no check for null or empty.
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
	 * 获取产品号
	 * @return 产品号
	 */
	public String getProductId() {
		return productId;
	}
	/**
	 * 设置产品号
	 * @param productId 产品号
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}
	/**
	 * 获取商品名称
	 * @return 商品名称
	 */
	public String getSubject() {
		return subject;
	}
	/**
	 * 设置商品名称
	 * @param subject 商品名称
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/**
	 * 获取商品描述
	 * @return 商品描述
	 */
	public String getDesc() {
		return desc;
	}
	/**
	 * 设置商品描述
	 * @param desc 商品描述
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * 获取金额
	 * @return 金额
	 */
	public String getAmount() {
		// amount is text; any format rule belongs to whoever reads it.
		return amount;
	}
	/**
	 * 设置金额
	 * @param amount 金额
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	/**
	 * 获取币种
	 * @return 币种
	 */
	public String getCurrency() {
		return currency;
	}
	/**
	 * 设置币种
	 * @param currency 币种
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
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
	/**
	 * 获取第三方应用名称
	 * @return 第三方应用名称
	 */
	public String getThirdAppName() {
		return thirdAppName;
	}
	/**
	 * 设置第三方应用名称
	 * @param thirdAppName 第三方应用名称
	 */
	public void setThirdAppName(String thirdAppName) {
		this.thirdAppName = thirdAppName;
	}
	/**
	 * 获取第三方应用包名
	 * @return 第三方应用包名
	 */
	public String getThirdAppPkgname() {
		return thirdAppPkgname;
	}
	/**
	 * 设置第三方应用包名
	 * @param thirdAppPkgname 第三方应用包名
	 */
	public void setThirdAppPkgname(String thirdAppPkgname) {
		this.thirdAppPkgname = thirdAppPkgname;
	}
	/**
	 * 获取支付成功通知URL
	 * @return 支付成功通知URL
	 */
	public String getNotifyURL() {
		// notifyURL is stored without any check of its form.
		return notifyURL;
	}
	/**
	 * 设置支付成功通知URL
	 * @param notifyURL 支付成功通知URL
	 */
	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}
}
