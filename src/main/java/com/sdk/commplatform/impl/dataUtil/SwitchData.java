/*
 * Converts payment objects field by field between the SDK's entry types and the plugin's TvPayment
 * model types. Four methods turn caller requests (app info, one-off payment, cycle payment, query)
 * into plugin models before they go to the payment service. Three turn the plugin's pay, query and
 * auth results back into entry types for the caller's listener. Every method maps a null input to
 * a null output and otherwise builds a new target object. No state is kept between calls.
 */
package com.sdk.commplatform.impl.dataUtil;

import com.elrotec.plugable.api.TvPayment.model.AppInfo;
import com.elrotec.plugable.api.TvPayment.model.CyclePayment;
import com.elrotec.plugable.api.TvPayment.model.Payment;
import com.elrotec.plugable.api.TvPayment.model.QueryPayment;
import com.sdk.commplatform.entry.AuthResult;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.ProductInfos;

public class SwitchData {

    /**
     * 功能描述：初始数据类型转化
     */
    public static com.elrotec.plugable.api.TvPayment.model.AppInfo switchInitData(com.sdk.commplatform.entry.AppInfo mInfo) {
        // The ternary and the repeated null check together make a null source give null, not an
        // empty AppInfo. The context is read from the public ctx field, while the other three
        // values go through getters.
        com.elrotec.plugable.api.TvPayment.model.AppInfo mInfoSwitch = (mInfo == null) ? null
                : new com.elrotec.plugable.api.TvPayment.model.AppInfo();
        if (mInfo != null) {
            mInfoSwitch.setCtx(mInfo.ctx);
            mInfoSwitch.setAppId(mInfo.getAppId());
            mInfoSwitch.setAppKey(mInfo.getAppKey());
            mInfoSwitch.setVersionCheckStatus(mInfo.getVersionCheckStatus());
        }
        return mInfoSwitch;
    }

    /**
     * 功能描述：单点支付数据转化
     */
    public static com.elrotec.plugable.api.TvPayment.model.Payment swichUnipayData(com.sdk.commplatform.entry.Payment pm) {
        // Copies eleven request fields one to one with no validation or transformation, so amount
        // and currency reach the plugin exactly as the caller set them.
        com.elrotec.plugable.api.TvPayment.model.Payment pmSwitch = (pm == null) ? null
                : new com.elrotec.plugable.api.TvPayment.model.Payment();
        if (pm != null) {
            pmSwitch.setTradeNo(pm.getTradeNo());
            pmSwitch.setProductId(pm.getProductId());
            pmSwitch.setSubject(pm.getSubject());
            pmSwitch.setDesc(pm.getDesc());
            pmSwitch.setAmount(pm.getAmount());
            pmSwitch.setCurrency(pm.getCurrency());
            pmSwitch.setNote(pm.getNote());
            pmSwitch.setThirdAppId(pm.getThirdAppId());
            pmSwitch.setThirdAppName(pm.getThirdAppName());
            pmSwitch.setThirdAppPkgname(pm.getThirdAppPkgname());
            pmSwitch.setNotifyURL(pm.getNotifyURL());
        }
        return pmSwitch;
    }

    /**
     * 功能描述：包月订购数据类型转化
     */
    public static com.elrotec.plugable.api.TvPayment.model.CyclePayment switchSubpayData(com.sdk.commplatform.entry.CyclePayment cp) {
        // Copies only the identifiers, the note and the two notify URLs, including the unsubscribe
        // URL. Unlike swichUnipayData, no subject, description, amount or currency is carried
        // over.
        com.elrotec.plugable.api.TvPayment.model.CyclePayment cpSubpay = (cp == null) ? null
                : new com.elrotec.plugable.api.TvPayment.model.CyclePayment();
        if (cp != null) {
            cpSubpay.setTradeNo(cp.getTradeNo());
            cpSubpay.setProductId(cp.getProductId());
            cpSubpay.setThirdAppId(cp.getThirdAppId());
            cpSubpay.setThirdAppName(cp.getThirdAppName());
            cpSubpay.setThirdAppPkgname(cp.getThirdAppPkgname());
            cpSubpay.setNotifyURL(cp.getNotifyURL());
            cpSubpay.setUnsubNotifyURL(cp.getUnsubNotifyURL());
            cpSubpay.setNote(cp.getNote());
        }
        return cpSubpay;
    }

    /**
     * 功能描述：查询订购数据类型转化
     */
    public static com.elrotec.plugable.api.TvPayment.model.QueryPayment switchQueryData(com.sdk.commplatform.entry.QueryPayment qp) {
        // A query carries just the trade number and the third-party app id; these two are the only
        // fields copied.
        com.elrotec.plugable.api.TvPayment.model.QueryPayment qpQuerypay = (qp == null) ? null
                : new com.elrotec.plugable.api.TvPayment.model.QueryPayment();
        if (qp != null) {
            qpQuerypay.setTradeNo(qp.getTradeNo());
            qpQuerypay.setThirdAppId(qp.getThirdAppId());
        }
        return qpQuerypay;
    }

    /**
     * 功能描述：单点支付结果数据类型转化
     */
    public static PayResult switchUnipayRepData(com.elrotec.plugable.api.TvPayment.model.PayResult pRes) {
        // PaymentServiceBridge reuses this converter for one-off payments, cycle payments and
        // cancellations, so a change to this mapping affects all three results.
        PayResult prS = (pRes == null) ? null : new PayResult();
        if (pRes != null) {
            prS.setTradeStatus(pRes.getTradeStatus());
            prS.setUin(pRes.getUin());
            prS.setConsumeStreamId(pRes.getConsumeStreamId());
            prS.setChargeAmount(pRes.getChargeAmount());
            prS.setChargeAmountExclVAT(pRes.getChargeAmountExclVAT());
            prS.setChargeAmountIncVAT(pRes.getChargeAmountIncVAT());
            prS.setCurrency(pRes.getCurrency());
            prS.setCountry(pRes.getCountry());
            prS.setShare(pRes.getShare());
            prS.setPayChannel(pRes.getPayChannel());
            prS.setNote(pRes.getNote());
            prS.setIsTest(pRes.getIsTest());
        }
        return prS;
    }

    /**
     * 功能描述：查询订购结果数据类型转化
     */
    public static PaymentState switchQueryRepData(com.elrotec.plugable.api.TvPayment.model.PaymentState qRes) {
        // Copies seventeen fields: the trade, subject, description and amount of the queried
        // order, plus the same charge, currency, country, share, channel, note and test-flag
        // fields that PayResult carries.
        PaymentState qrS = (qRes == null) ? null : new PaymentState();
        if (qRes != null) {
            qrS.setTradeNo(qRes.getTradeNo());
            qrS.setTradeStatus(qRes.getTradeStatus());
            qrS.setThirdAppId(qRes.getThirdAppId());
            qrS.setSubject(qRes.getSubject());
            qrS.setDesc(qRes.getDesc());
            qrS.setAmount(qRes.getAmount());
            qrS.setUin(qRes.getUin());
            qrS.setConsumeStreamId(qRes.getConsumeStreamId());
            qrS.setChargeAmount(qRes.getChargeAmount());
            qrS.setChargeAmountIncVAT(qRes.getChargeAmountIncVAT());
            qrS.setChargeAmountExclVAT(qRes.getChargeAmountExclVAT());
            qrS.setCurrency(qRes.getCurrency());
            qrS.setCountry(qRes.getCountry());
            qrS.setShare(qRes.getShare());
            qrS.setPayChannel(qRes.getPayChannel());
            qrS.setNote(qRes.getNote());
            qrS.setIsTest(qRes.getIsTest());
        }
        return qrS;
    }

    /**
     * 功能描述：权限判断对象转化
     */
    public static AuthResult switchAuthRepData(com.elrotec.plugable.api.TvPayment.model.AuthResult mRes) {
        // Scalar fields are assigned directly. The productInfos array is rebuilt element by
        // element so that the result holds entry-side ProductInfos objects instead of plugin model
        // ones.
        AuthResult mR = (mRes == null) ? null : new AuthResult();
        if (mRes != null) {
            mR.description = mRes.description;
            mR.expiredTime = mRes.expiredTime;
            mR.isTest = mRes.isTest;
            // If the source has no productInfos, the target field is left untouched and keeps the
            // initial value of the new AuthResult. An empty source array gives an empty target
            // array.
            if (mRes.productInfos != null) {
                // The target array has the same length and order as the source, so index i in one
                // always matches index i in the other.
                mR.productInfos = new ProductInfos[mRes.productInfos.length];
                ProductInfos mPd;
                for (int i = 0; i < mRes.productInfos.length; i++) {
                    mPd = new ProductInfos();
                    mPd.productId = mRes.productInfos[i].productId;
                    mPd.productName = mRes.productInfos[i].productName;
                    mPd.productDescription = mRes.productInfos[i].productDescription;
                    mPd.price = mRes.productInfos[i].price;
                    mPd.cycleUnit = mRes.productInfos[i].cycleUnit;
                    mPd.cycleLength = mRes.productInfos[i].cycleLength;
                    mPd.serviceId = mRes.productInfos[i].serviceId;
                    mPd.purchaseType = mRes.productInfos[i].purchaseType;
                    mPd.domain = mRes.productInfos[i].domain;
                    mPd.listPrice = mRes.productInfos[i].listPrice;
                    mPd.iptvRewardPoints = mRes.productInfos[i].iptvRewardPoints;
                    mPd.teleRewardPoints = mRes.productInfos[i].teleRewardPoints;
                    mPd.vCoins = mRes.productInfos[i].vCoins;
                    mPd.rentalTerm = mRes.productInfos[i].rentalTerm;
                    mPd.limitTimes = mRes.productInfos[i].limitTimes;
                    // payChannelList is assigned as-is, with no per-element conversion like the
                    // one applied to the enclosing productInfos array.
                    mPd.payChannelList = mRes.productInfos[i].payChannelList;
                    mR.productInfos[i] = mPd;
                }
            }
        }
        return mR;
    }
}
