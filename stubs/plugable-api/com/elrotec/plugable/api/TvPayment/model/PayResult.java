/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api.TvPayment.model;

public class PayResult {
    private String tradeStatus;
    private String uin;
    private String consumeStreamId;
    private String chargeAmount;
    private String chargeAmountExclVAT;
    private String chargeAmountIncVAT;
    private String currency;
    private String country;
    private String share;
    private String payChannel;
    private String note;
    private String isTest;
    public String getTradeStatus() { return tradeStatus; }
    public String getUin() { return uin; }
    public String getConsumeStreamId() { return consumeStreamId; }
    public String getChargeAmount() { return chargeAmount; }
    public String getChargeAmountExclVAT() { return chargeAmountExclVAT; }
    public String getChargeAmountIncVAT() { return chargeAmountIncVAT; }
    public String getCurrency() { return currency; }
    public String getCountry() { return country; }
    public String getShare() { return share; }
    public String getPayChannel() { return payChannel; }
    public String getNote() { return note; }
    public String getIsTest() { return isTest; }
}
