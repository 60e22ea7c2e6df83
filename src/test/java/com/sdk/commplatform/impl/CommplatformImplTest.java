package com.sdk.commplatform.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.elvafen.dudutoy.TestUnsubscribe;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.CyclePayment;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.QueryPayment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommplatformImplTest {

    @Test
    public void initWithoutCallbackDoesNothing() {
        // Reading the (missing) app info would throw.
        new CommplatformImpl().Init(0, null, null);
        assertEquals("Init,no callback", ShadowLog.getLogsForTag("CommplatformImpl").get(0).msg);
    }

    @Test
    public void authPermissionNeedsThePlatformContext() {
        CommplatformImpl impl = new CommplatformImpl();
        List<Integer> codes = new ArrayList<>();

        assertEquals(-11, impl.authPermission("P1", "1", (code, result) -> codes.add(code)));
        assertEquals(-11, impl.authPermission("P1", "1", "C1", (code, result) -> codes.add(code)));

        assertEquals(Arrays.asList(-11, -11), codes);
    }

    @Test
    public void callsWithAnApplicationContextAfterInitWithAnActivity() {
        Activity activity = Robolectric.buildActivity(TestUnsubscribe.class).setup().get();
        Context appContext = activity.getApplicationContext();
        CommplatformImpl impl = new CommplatformImpl();
        List<Integer> codes = new ArrayList<>();
        AppInfo appInfo = new AppInfo();
        appInfo.setCtx(activity);

        impl.Init(0, appInfo, (code, result) -> codes.add(code));
        impl.uniPayExt(new Payment(), appContext, (code, result) -> codes.add(code));
        impl.subsPay(new CyclePayment(), appContext, (code, result) -> codes.add(code));
        impl.cancelCyclePay("B702207712043108", appContext, (code, result) -> codes.add(code));
        impl.queryPayment(new QueryPayment(), appContext, (code, result) -> codes.add(code));
        shadowOf(Looper.getMainLooper()).idle();

        // The framework stops at the class-loader step on this host, so each call reports -1.
        assertEquals(Arrays.asList(-1, -1, -1, -1, -1), codes);
    }
}
