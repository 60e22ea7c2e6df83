/*
 * Bridges the SDK's payment API to a plugin payment service that the framework finds under fixed
 * service and interface names. The constructor looks the service up once. If it is not found,
 * every call that takes a listener reports -5 to that listener straight away and, where the call
 * returns an int, also returns -5. Otherwise the call converts its request with SwitchData,
 * forwards it with an adapter callback and returns 0. The adapter converts the plugin's result
 * back to entry types and passes it, with the service's result code, to the caller's listener.
 */
package com.sdk.commplatform.impl.odin;

import android.content.Context;

import com.elrotec.plugable.api.IServiceTvPayment;
import com.elrotec.plugable.api.TvPayment.PaymentCallback;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.AuthResult;
import com.sdk.commplatform.entry.CyclePayment;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.impl.dataUtil.SwitchData;
import com.sdk.commplatform.listener.CallbackListener;

public class PaymentServiceBridge extends BaseServiceBridge {

	/**
	 * Null until the constructor's lookup finds the service. Nothing in this class assigns it
	 * afterwards, so a bridge built while the service is unavailable keeps answering -5.
	 */
	private IServiceTvPayment paymentService;

	public PaymentServiceBridge() {
		// Uses the synchronous getService() lookup; the listener-based overload from
		// BaseServiceBridge is not used here.
		findService();
	}

	@Override
	protected String getServiceName() {
		// Together with getInterfaceName, this forms the key passed to Framework.findService.
		return "TvPaymentService";
	}

	@Override
	protected String getInterfaceName() {
		return "IServiceTvPayment";
	}

	private void findService() {
		Object service = getService();
		if (service != null) {
			// The cast assumes that the object registered under these names implements
			// IServiceTvPayment.
			paymentService = (IServiceTvPayment) service;
		}
	}
	
	/**
	 * 计费初始化；服务不可用时回调 -5
	 */
	public void Init(int nFlag, AppInfo appInfo, final CallbackListener<Integer> callback) {
		if (paymentService == null) {
			// Init returns nothing, so the -5 for a missing service can only be reported through
			// the callback.
			callback.callback(-5, null);
		} else {
			com.elrotec.plugable.api.TvPayment.model.AppInfo appInfoSwitch = SwitchData.switchInitData(appInfo);
			paymentService.Init(nFlag, appInfoSwitch, new PaymentCallback<Integer>() {
				@Override
				public void onResult(int resultCode, Integer paramT) {
					// Only the result code is forwarded. The plugin's Integer payload is dropped
					// and the listener always receives null.
					callback.callback(resultCode, null);
				}
			});
		}
	}

    public int uniPayExt(Payment payment,
                         Context ctx,
                         final CallbackListener<PayResult> payListener) {
        // When the service is missing, -5 is both given to the listener and returned. A return of
        // 0 only means the request was handed to the service; the payment outcome and its code
        // arrive through payListener.
        int errorCode = -5;
        if (paymentService == null) {
            payListener.callback(errorCode, null);
        } else {
            com.elrotec.plugable.api.TvPayment.model.Payment pmSwitch = SwitchData.swichUnipayData(payment);
            paymentService.uniPayExt(pmSwitch, ctx, new PaymentCallback<com.elrotec.plugable.api.TvPayment.model.PayResult>() {
				@Override
				public void onResult(int resultCode, com.elrotec.plugable.api.TvPayment.model.PayResult paramT) {
					// A null plugin result becomes a null PayResult, so the listener can receive a
					// null payload alongside the service's code.
					PayResult prS = SwitchData.switchUnipayRepData(paramT);
					payListener.callback(resultCode, prS);
				}
            });
            errorCode = 0;
        }
        return errorCode;
    }

    public int subsPay(CyclePayment cyclePayment,
                       Context context,
                       final CallbackListener<PayResult> payListener) {
        int errorCode = -5;
        if (paymentService == null) {
            payListener.callback(errorCode, null);
        } else {
            // Cycle payments are converted with their own mapping but reuse the one-off PayResult
            // mapping for the result.
            com.elrotec.plugable.api.TvPayment.model.CyclePayment cpSubpay = SwitchData.switchSubpayData(cyclePayment);
            paymentService.subsPay(cpSubpay, context, new PaymentCallback<com.elrotec.plugable.api.TvPayment.model.PayResult>() {
				@Override
				public void onResult(int resultCode, com.elrotec.plugable.api.TvPayment.model.PayResult paramT) {
					PayResult prS = SwitchData.switchUnipayRepData(paramT);
					payListener.callback(resultCode, prS);
				}
            });
            errorCode = 0;
        }
        return errorCode;
    }

    public int cancelCyclePay(String tradeNo,
							  Context context,
							  final CallbackListener<PayResult> payListener) {
        int errorCode = -5;
        if (paymentService == null) {
            payListener.callback(errorCode, null);
        } else {
			// The trade number is passed straight through with no SwitchData conversion. The
			// cancellation result is converted with the same PayResult mapping used for payments.
			paymentService.cancelCyclePay(tradeNo, context, new PaymentCallback<com.elrotec.plugable.api.TvPayment.model.PayResult>() {
				@Override
				public void onResult(int resultCode, com.elrotec.plugable.api.TvPayment.model.PayResult entity) {
					PayResult prS = SwitchData.switchUnipayRepData(entity);
					payListener.callback(resultCode, prS);
				}
			});
			errorCode = 0;
        }
        return errorCode;
    }

    public int queryPayment(QueryPayment queryPayment,
                            Context ctx,
                            final CallbackListener<PaymentState> paymentListener) {
        int errorCode = -5;
        if (paymentService == null) {
            paymentListener.callback(errorCode, null);
        } else {
            com.elrotec.plugable.api.TvPayment.model.QueryPayment queryPaySwitch = SwitchData.switchQueryData(queryPayment);
            paymentService.queryPayment(queryPaySwitch, ctx, new PaymentCallback<com.elrotec.plugable.api.TvPayment.model.PaymentState>(){
				@Override
				public void onResult(int resultCode, com.elrotec.plugable.api.TvPayment.model.PaymentState paramT) {
					// The plugin's PaymentState is mapped back through switchQueryRepData; a null
					// state reaches the listener as null.
					PaymentState pS = SwitchData.switchQueryRepData(paramT);
					paymentListener.callback(resultCode, pS);
				}
            });
            errorCode = 0;
        }
        return errorCode;
    }

    public int authPermission(String productId,
                              String productType,
                              final CallbackListener<AuthResult> authListener) {
        int errorCode = -5;
        if (paymentService == null) {
            authListener.callback(errorCode, null);
        } else {
            paymentService.authPermission(productId, productType, new PaymentCallback<com.elrotec.plugable.api.TvPayment.model.AuthResult>() {
				@Override
				public void onResult(int resultCode, com.elrotec.plugable.api.TvPayment.model.AuthResult paramT) {
					// The auth result is rebuilt, including a new ProductInfos array, before it
					// reaches authListener.
					AuthResult aS = SwitchData.switchAuthRepData(paramT);
					authListener.callback(resultCode, aS);
				}
            });
            errorCode = 0;
        }
        return errorCode;
    }

    /**
     * Same flow as the two-argument form, but contentId is also forwarded to the service's
     * four-argument authPermission.
     */
    public int authPermission(String productId,
                              String productType,
                              String contentId,
                              final CallbackListener<AuthResult> authListener) {
        int errorCode = -5;
        if (paymentService == null) {
            authListener.callback(errorCode, null);
        } else {
            paymentService.authPermission(productId, productType, contentId, new PaymentCallback<com.elrotec.plugable.api.TvPayment.model.AuthResult>() {
				@Override
				public void onResult(int resultCode, com.elrotec.plugable.api.TvPayment.model.AuthResult paramT) {
					AuthResult aS = SwitchData.switchAuthRepData(paramT);
					authListener.callback(resultCode, aS);
				}
            });
            errorCode = 0;
        }
        return errorCode;
    }

	public String getSDKVersion() {
		return paymentService.getSDKVersion();
	}

    public String getLoginUin() {
        return paymentService.getLoginUin();
    }

    public void destroy() {
		// Only forwards the destroy call when the constructor's lookup found a service.
		if (paymentService != null) {
			paymentService.destroy();
		}
    }

}
