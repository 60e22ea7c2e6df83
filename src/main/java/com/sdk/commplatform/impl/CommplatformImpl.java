/*
 * Implements CommplatformInterface by handing each call to a PaymentServiceBridge, which exists
 * only after Framework.getInstance().init reports success. While no bridge exists, each payment,
 * query or auth call picks a thread, initializes the framework itself, then creates the bridge and
 * forwards the same arguments to it, so Init is not a required first step. The shared state is the
 * bridge and the first Context given to Init, which decides whether work is posted to an
 * Activity's UI thread. The public methods return at once; results arrive only through the
 * listeners, with -1 for a failed framework init and -11 when the platform context is unavailable.
 */
package com.sdk.commplatform.impl;

import android.app.Activity;
import android.content.Context;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.AuthResult;
import com.sdk.commplatform.entry.CyclePayment;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.impl.odin.PaymentServiceBridge;
import com.sdk.commplatform.listener.CallbackListener;

public class CommplatformImpl implements CommplatformInterface{
	/**
	 * Null until some framework init succeeds; every success path replaces it with a new instance,
	 * after which later calls go straight to it.
	 */
	private PaymentServiceBridge paymentServiceBridge;
	private static String TAG = "CommplatformImpl";
	/**
	 * Set only by Init, and only while still null, so the first Init's context is kept for
	 * choosing the UI thread.
	 */
	private Context mContext;
	
	@Override
	public void Init(final int nFlag, final AppInfo ndAppInfo,final CallbackListener<Integer> callback) {
		// With no callback Init returns before mContext is set or the framework is started, so no
		// bridge is created.
		if (callback == null) {
			Logger.w(TAG, "Init,no callback");
			return;
		}
		Logger.d(TAG, "start init odin.");
		if (mContext == null) {
			mContext = ndAppInfo.ctx;
		}
		// The framework is started on the UI thread when the kept context is an Activity,
		// otherwise on the caller's thread.
		if (mContext instanceof Activity) {
			Activity uiActivity = (Activity) mContext;
			uiActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initFramework(nFlag, ndAppInfo, callback);
				}
			});
		}else {
			initFramework(nFlag, ndAppInfo, callback);
		}
	}
	
	/**
	 * 初始化 ODIN 框架，成功后创建支付桥接并继续初始化
	 */
	private void initFramework(final int nFlag, final AppInfo ndAppInfo,final CallbackListener<Integer> callback){
		// Uses this call's ndAppInfo context, not mContext, so a second Init with another context
		// starts the framework with the new one.
		Framework.getInstance().init(ndAppInfo.getCtx(), new Framework.OnInitListener() {
			@Override
			public void onInit(boolean isInit) {
				if(!isInit){
					Logger.w(TAG, "ODIN Framework init failed.");
					// On failure the bridge stays null, so the next call goes through framework
					// init again.
					callback.callback(-1, null);
				}else {
					paymentServiceBridge=new PaymentServiceBridge();
					// The bridge's own Init delivers the final result to the same callback.
					paymentServiceBridge.Init(nFlag, ndAppInfo, callback);
				}
			}
		});
	}

	@Override
	public int uniPayExt(final Payment buyInfo, final Context ctx,
			final CallbackListener<PayResult> payListener) {
		// With a bridge the request is forwarded directly and no thread switch happens here.
		if (paymentServiceBridge != null) {
			paymentServiceBridge.uniPayExt(buyInfo, ctx, payListener);
		}else {
			// Example: ctx is a Service and mContext an Activity, so the work runs on mContext's
			// UI thread; if both are Activities, ctx wins.
			if (!(ctx instanceof Activity) && !(mContext instanceof Activity)) {
				uniPayExtFramework(buyInfo, ctx, payListener);
			}else{ 
				Activity uiActivity = (Activity) (ctx instanceof Activity ? ctx : mContext);
				uiActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						uniPayExtFramework(buyInfo, ctx, payListener);
					}
				});
			}
		}
		// Always 0; success or failure of the payment is reported only through payListener.
		return 0;
	}
	
	private void uniPayExtFramework(final Payment buyInfo, final Context ctx,
			final CallbackListener<PayResult> payListener){
		// The framework is started with this call's ctx rather than mContext.
		Framework.getInstance().init(ctx, new Framework.OnInitListener() {
			@Override
			public void onInit(boolean isInit) {
				if(!isInit){
					Logger.w(TAG, "ODIN Framework init failed.");
					// Failure is reported as code -1 with a null PayResult.
					payListener.callback(-1, null);
				}else {
					paymentServiceBridge=new PaymentServiceBridge();
					paymentServiceBridge.uniPayExt(buyInfo, ctx, payListener);
				}
			}
		});
	}
	
	@Override
	public int subsPay(final CyclePayment cyclePayment, final Context ctx,
			final CallbackListener<PayResult> payListener) {
		if (paymentServiceBridge != null) {
			paymentServiceBridge.subsPay(cyclePayment,ctx,payListener);
		}else {
			// Same dispatch rule as uniPayExt: the caller's thread only when neither context is an
			// Activity, otherwise the UI thread of whichever of ctx and mContext is one, ctx first.
			if (!(ctx instanceof Activity) && !(mContext instanceof Activity)) {
				subsPayFramework(cyclePayment, ctx, payListener);
			}else{
				Activity uiActivity = (Activity) (ctx instanceof Activity ? ctx : mContext);
				uiActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						subsPayFramework(cyclePayment, ctx, payListener);
					}
				});
			}
		}
		return 0;
	}
	
	private void subsPayFramework(final CyclePayment cyclePayment, final Context ctx,
			final CallbackListener<PayResult> payListener){
		Framework.getInstance().init(ctx, new Framework.OnInitListener() {
			@Override
			public void onInit(boolean isInit) {
				if(!isInit){
					Logger.w(TAG, "ODIN Framework init failed.");
					payListener.callback(-1, null);
				}else {
					paymentServiceBridge=new PaymentServiceBridge();
					paymentServiceBridge.subsPay(cyclePayment, ctx, payListener);
				}
			}
		});
	}
	
	@Override
	public int cancelCyclePay(final String tradeNo, final Context ctx,
			final CallbackListener<PayResult> payListener) {
		if(paymentServiceBridge!=null){
			paymentServiceBridge.cancelCyclePay(tradeNo,ctx,payListener);
		}else {
			// Same thread choice as uniPayExt, applied to unsubscribing by trade number.
			if (!(ctx instanceof Activity) && !(mContext instanceof Activity)) {
				cancelCyclePayFramework(tradeNo, ctx, payListener);
			}else{
				Activity uiActivity = (Activity) (ctx instanceof Activity ? ctx : mContext);
				uiActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						cancelCyclePayFramework(tradeNo, ctx, payListener);
					}
				});
			}
		}
		return 0;
	}
	
	/**
	 * Mirrors uniPayExtFramework, forwarding the trade number to the new bridge's cancelCyclePay.
	 */
	private void cancelCyclePayFramework(final String tradeNo,final Context ctx,
			final CallbackListener<PayResult> payListener){
		Framework.getInstance().init(ctx, new Framework.OnInitListener() {
			@Override
			public void onInit(boolean isInit) {
				if(!isInit){
					Logger.w(TAG, "ODIN Framework init failed.");
					payListener.callback(-1, null);
				}else {
					paymentServiceBridge=new PaymentServiceBridge();
					paymentServiceBridge.cancelCyclePay(tradeNo, ctx, payListener);
				}
			}
		});
	}

	@Override
	public int queryPayment(final QueryPayment queryPayment, final Context ctx,
			final CallbackListener<PaymentState> paymentListener) {
		if(paymentServiceBridge!=null){
			paymentServiceBridge.queryPayment(queryPayment,ctx,paymentListener);
		}else {
			// Same thread choice as uniPayExt, with a PaymentState listener instead of a PayResult
			// one.
			if (!(ctx instanceof Activity)&&!(mContext instanceof Activity)) {
				queryPaymentFramework(queryPayment, ctx, paymentListener);
			}else{
				Activity uiActivity = (Activity) (ctx instanceof Activity ? ctx : mContext);
				uiActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						queryPaymentFramework(queryPayment, ctx, paymentListener);
					}
				});
			}
		}
		return 0;
	}
	
	private void queryPaymentFramework(final QueryPayment queryPayment,final Context ctx, 
			final CallbackListener<PaymentState> paymentListener){
		Framework.getInstance().init(ctx, new Framework.OnInitListener() {
			@Override
			public void onInit(boolean isInit) {
				if(!isInit){
					Logger.w(TAG, "ODIN Framework init failed.");
					paymentListener.callback(-1, null);
				}else {
					paymentServiceBridge=new PaymentServiceBridge();
					paymentServiceBridge.queryPayment(queryPayment,ctx, paymentListener);
				}
			}
		});
	}
	

	@Override
	public int authPermission(final String productId, final String productType,
			final CallbackListener<AuthResult> authListener) {
		// Stays 0 when forwarding or scheduling; only the early exits below return -11.
		int result = 0;
		if (paymentServiceBridge != null) {
			paymentServiceBridge.authPermission(productId, productType, authListener);
		}else {
			try {
				// Before any thread switch, checks that the platform service has a context; a
				// NoClassDefFoundError from these classes gives the same -11 result.
				if (AbilityServiceFactory.getInstance().getPlatformService().getContext() == null) {
					authListener.callback(-11, null);
					return -11;
				}
			} catch (NoClassDefFoundError e) {
					authListener.callback(-11, null);
					return -11;
			}
			// Only mContext decides the thread here, since this method takes no Context argument.
			if (mContext instanceof Activity) {
				Activity uiActivity = (Activity) mContext;
				uiActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						authPermissionFramework(productId, productType, authListener);
					}
				});
			}else{
				authPermissionFramework(productId, productType, authListener);
			}
		}
		return result;
	}
	
	private void authPermissionFramework(final String productId,final String productType,
			final CallbackListener<AuthResult> authListener){
			// The framework is started with the platform service's context, the same one checked
			// in authPermission.
			Framework.getInstance().init(AbilityServiceFactory.getInstance().getPlatformService().getContext(), new Framework.OnInitListener() {
				@Override
				public void onInit(boolean isInit) {
					if(!isInit){
						Logger.w(TAG, "ODIN Framework init failed.");
						authListener.callback(-1, null);
					}else {
						paymentServiceBridge=new PaymentServiceBridge();
						paymentServiceBridge.authPermission(productId, productType, authListener);
					}
				}
			});
	}

	@Override
	public int authPermission(final String productId, final String productType,
			final String contentId, final CallbackListener<AuthResult> authListener) {
		// Starts at -11 so both early exits return it; it becomes 0 once the request is forwarded
		// or scheduled.
		int result = -11;
		if (paymentServiceBridge != null) {
			paymentServiceBridge.authPermission(productId, productType, contentId, authListener);
			result = 0;
		}else {
			try {
				if (AbilityServiceFactory.getInstance().getPlatformService().getContext() == null) {
					authListener.callback(-11, null);
					return result;
				}
			} catch (NoClassDefFoundError e) {
				authListener.callback(-11, null);
				return result;
			}
			if (mContext instanceof Activity) {
				Activity uiActivity = (Activity) mContext;
				uiActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						authPermissionFramework(productId, productType, contentId, authListener);
					}
				});
			}else{
				authPermissionFramework(productId, productType, contentId, authListener);
			}
			result = 0;
		}
		return result;
	}
	
	/**
	 * Same flow as the three-argument authPermissionFramework, with contentId passed through to
	 * the bridge.
	 */
	private void authPermissionFramework(final String productId,final String productType,final String contentId,
			final CallbackListener<AuthResult> authListener){
		Framework.getInstance().init(AbilityServiceFactory.getInstance().getPlatformService().getContext(), new Framework.OnInitListener() {
			@Override
			public void onInit(boolean isInit) {
				if(!isInit){
					Logger.w(TAG, "ODIN Framework init failed.");
					authListener.callback(-1, null);
				}else {
					paymentServiceBridge=new PaymentServiceBridge();
					paymentServiceBridge.authPermission(productId, productType, contentId, authListener);
				}
			}
		});
	}
	
	@Override
	public String getSDKVersion() {
		// The bridge is asked twice; a value that StringUtil.isEmpty rejects is turned into null,
		// as is a missing bridge.
		if(paymentServiceBridge!=null && !StringUtil.isEmpty(paymentServiceBridge.getSDKVersion())){
			return paymentServiceBridge.getSDKVersion();
		}
		return null;
	}

	@Override
	public String getLoginUin() {
		// Same pattern as getSDKVersion: null unless the bridge exists and returns a value
		// StringUtil.isEmpty accepts.
		if(paymentServiceBridge!=null && !StringUtil.isEmpty(paymentServiceBridge.getLoginUin())){
			return paymentServiceBridge.getLoginUin();
		}
		return null;
	}
	
	@Override
	public void destroy() {
		// Only logs when there is no bridge; otherwise the bridge is destroyed but the field keeps
		// its reference, so later calls still go to that instance.
		if(paymentServiceBridge==null){
			Logger.w(TAG, "destroy, no service bridge, please init first.");
		}else{
			paymentServiceBridge.destroy();
		}
	}
}
