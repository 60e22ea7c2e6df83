package com.elvafen.dudutoy;

import android.content.Context;

import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.impl.CommplatformImpl;
import com.sdk.commplatform.listener.CallbackListener;

/**
 * The app's way into the billing SDK.
 */
public class HuaweiPay {

  /**
   * One shared instance, so every call goes through the same platform object.
   */
  private static HuaweiPay instance = new HuaweiPay();

  private CommplatformImpl commplatform = new CommplatformImpl();

  public static HuaweiPay getInstance() {
    return instance;
  }

  /**
   * Asks the billing platform to cancel the subscription with this trade number; the listener
   * gets the platform's code, or -1 when the framework could not start.
   */
  public void unSubscribe(Context context, String tradeNo, CallbackListener<PayResult> listener) {
    // The platform call takes the trade number first and the context second, the reverse of this
    // method.
    commplatform.cancelCyclePay(tradeNo, context, listener);
  }
}
