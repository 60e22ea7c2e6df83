/*
 * Stand-in for the plugin API that the framework loads from the billing and platform plugin apks
 * at run time; those plugins cannot be had here. Only the members the SDK calls.
 */
package com.elrotec.plugable.api;

import android.content.Context;

import com.elrotec.plugable.api.TvPayment.PaymentCallback;
import com.elrotec.plugable.api.TvPayment.model.AppInfo;
import com.elrotec.plugable.api.TvPayment.model.AuthResult;
import com.elrotec.plugable.api.TvPayment.model.CyclePayment;
import com.elrotec.plugable.api.TvPayment.model.PayResult;
import com.elrotec.plugable.api.TvPayment.model.Payment;
import com.elrotec.plugable.api.TvPayment.model.PaymentState;
import com.elrotec.plugable.api.TvPayment.model.QueryPayment;

/** The billing plugin's payment service. */
public interface IServiceTvPayment {
    void Init(int nFlag, AppInfo appInfo, PaymentCallback<Integer> callback);

    void uniPayExt(Payment payment, Context ctx, PaymentCallback<PayResult> callback);

    void subsPay(CyclePayment cyclePayment, Context ctx, PaymentCallback<PayResult> callback);

    void cancelCyclePay(String tradeNo, Context ctx, PaymentCallback<PayResult> callback);

    void queryPayment(QueryPayment queryPayment, Context ctx, PaymentCallback<PaymentState> callback);

    void authPermission(String productId, String productType, PaymentCallback<AuthResult> callback);

    void authPermission(String productId, String productType, String contentId, PaymentCallback<AuthResult> callback);

    String getSDKVersion();

    String getLoginUin();

    void destroy();
}
