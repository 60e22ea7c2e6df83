/*
 * Opens TestUnsubscribe, clicks its unsubscribe button, and expects a log line under the
 * TestUnsubscribe tag reporting the failure with code -1.
 */
package com.elvafen.dudutoy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TestUnsubscribeTest {

    @Test
    public void unsubscribeReachesTheListenerWithTheFrameworkFailure() {
        TestUnsubscribe activity = Robolectric.buildActivity(TestUnsubscribe.class).setup().get();

        activity.findViewById(R.id.unsubscribe).performClick();
        // Idling the main looper first runs any work queued by the click, so the listener's log is
        // in place before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("TestUnsubscribe").stream().anyMatch(item -> item.msg.equals("取消订购失败:-1")));
    }
}
