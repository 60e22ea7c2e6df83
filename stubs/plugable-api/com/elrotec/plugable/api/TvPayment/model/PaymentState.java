/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api.TvPayment.model;

public class PaymentState {
    private String tradeNo;
    private String tradeStatus;
    private String thirdAppId;
    private String subject;
    private String desc;
    private String amount;
    private String uin;
    private String consumeStreamId;
    private String chargeAmount;
    private String chargeAmountIncVAT;
    private String chargeAmountExclVAT;
    private String currency;
    private String country;
    private String share;
    private String payChannel;
    private String note;
    private String isTest;
    public String getTradeNo() { return tradeNo; }
    public String getTradeStatus() { return tradeStatus; }
    public String getThirdAppId() { return thirdAppId; }
    public String getSubject() { return subject; }
    public String getDesc() { return desc; }
    public String getAmount() { return amount; }
    public String getUin() { return uin; }
    public String getConsumeStreamId() { return consumeStreamId; }
    public String getChargeAmount() { return chargeAmount; }
    public String getChargeAmountIncVAT() { return chargeAmountIncVAT; }
    public String getChargeAmountExclVAT() { return chargeAmountExclVAT; }
    public String getCurrency() { return currency; }
    public String getCountry() { return country; }
    public String getShare() { return share; }
    public String getPayChannel() { return payChannel; }
    public String getNote() { return note; }
    public String getIsTest() { return isTest; }
}
