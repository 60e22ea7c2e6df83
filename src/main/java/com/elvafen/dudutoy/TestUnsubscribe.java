/*
 * Shows a screen whose single button asks the HuaweiPay singleton to cancel a subscription
 * identified by a fixed string. The callback receives a result code: zero shows a toast that the
 * request was accepted, and any other code is only logged.
 */
package com.elvafen.dudutoy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.listener.CallbackListener;

public class TestUnsubscribe extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_unsubscribe);
    Button unSubscribe=findViewById(R.id.unsubscribe);
    unSubscribe.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        HuaweiPay.getInstance().unSubscribe(TestUnsubscribe.this, "B702207712043108", new CallbackListener<PayResult>() {
            @Override public void callback(int i, PayResult payResult) {
              if (0 == i) {
                //取消订阅受理成功
                runOnUiThread(new Runnable() {
                  @Override public void run() {
                    Toast.makeText(TestUnsubscribe.this,"取消订购平台已受理",Toast.LENGTH_SHORT).show();
                  }
                });

              } else {
                Log.i("TestUnsubscribe","取消订购失败:" + i);
                //取消订阅受理失败
              }
            }
        });
      }
    });

  }
}
