package com.sdk.commplatform.entry;

/**
 * 支付结果类
 */
public class PayResult {
	/** 交易状态*/
	private String tradeStatus;
	/** 用户标识*/
	private String uin;
	/** 消费流水号*/
	private String consumeStreamId;
	/** 扣费金额*/
	private String chargeAmount;
	/** 不含税扣费金额*/
	private String chargeAmountExclVAT;
	/** 含税扣费金额*/
	private String chargeAmountIncVAT;
	/** 币种*/
	private String currency;
	/** 国家*/
	private String country;
	/** 分成信息*/
	private String share;
	/** 支付渠道*/
	private String payChannel;
	/** 自定义信息*/
	private String note;
	/** 是否测试*/
	private String isTest;
	/**
	 * 获取交易状态
	 * @return 交易状态
	 */
	public String getTradeStatus() {
		// Unset fields read as null; nothing in this class parses or checks the values.
		return tradeStatus;
	}
	/**
	 * 设置交易状态
	 * @param tradeStatus 交易状态
	 */
	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	/**
	 * 获取用户标识
	 * @return 用户标识
	 */
	public String getUin() {
		return uin;
	}
	/**
	 * 设置用户标识
	 * @param uin 用户标识
	 */
	public void setUin(String uin) {
		this.uin = uin;
	}
	/**
	 * 获取消费流水号
	 * @return 消费流水号
	 */
	public String getConsumeStreamId() {
		return consumeStreamId;
	}
	/**
	 * 设置消费流水号
	 * @param consumeStreamId 消费流水号
	 */
	public void setConsumeStreamId(String consumeStreamId) {
		this.consumeStreamId = consumeStreamId;
	}
	/**
	 * 获取扣费金额
	 * @return 扣费金额
	 */
	public String getChargeAmount() {
		// Amounts are kept as the strings given, with no rounding or currency check.
		return chargeAmount;
	}
	/**
	 * 设置扣费金额
	 * @param chargeAmount 扣费金额
	 */
	public void setChargeAmount(String chargeAmount) {
		this.chargeAmount = chargeAmount;
	}
	/**
	 * 获取不含税扣费金额
	 * @return 不含税扣费金额
	 */
	public String getChargeAmountExclVAT() {
		// The amounts with and without VAT are stored independently; nothing here keeps them
		// consistent with chargeAmount.
		return chargeAmountExclVAT;
	}
	/**
	 * 设置不含税扣费金额
	 * @param chargeAmountExclVAT 不含税扣费金额
	 */
	public void setChargeAmountExclVAT(String chargeAmountExclVAT) {
		this.chargeAmountExclVAT = chargeAmountExclVAT;
	}
	/**
	 * 获取含税扣费金额
	 * @return 含税扣费金额
	 */
	public String getChargeAmountIncVAT() {
		return chargeAmountIncVAT;
	}
	/**
	 * 设置含税扣费金额
	 * @param chargeAmountIncVAT 含税扣费金额
	 */
	public void setChargeAmountIncVAT(String chargeAmountIncVAT) {
		this.chargeAmountIncVAT = chargeAmountIncVAT;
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
	 * 获取国家
	 * @return 国家
	 */
	public String getCountry() {
		return country;
	}
	/**
	 * 设置国家
	 * @param country 国家
	 */
	public void setCountry(String country) {
		this.country = country;
	}
	/**
	 * 获取分成信息
	 * @return 分成信息
	 */
	public String getShare() {
		return share;
	}
	/**
	 * 设置分成信息
	 * @param share 分成信息
	 */
	public void setShare(String share) {
		this.share = share;
	}
	/**
	 * 获取支付渠道
	 * @return 支付渠道
	 */
	public String getPayChannel() {
		return payChannel;
	}
	/**
	 * 设置支付渠道
	 * @param payChannel 支付渠道
	 */
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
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
	 * 获取是否测试
	 * @return 是否测试
	 */
	public String getIsTest() {
		// isTest is a string, not a boolean, so callers compare its text.
		return isTest;
	}
	/**
	 * 设置是否测试
	 * @param isTest 是否测试
	 */
	public void setIsTest(String isTest) {
		this.isTest = isTest;
	}
}
