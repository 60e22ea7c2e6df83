/*
 * Robolectric tests of the Framework singleton: how init reports failure through its listener and
 * the "Framework" log tag, and what lookups and plugin calls return when no init has succeeded.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Messages logged under the Framework tag, in logging order, so a test can compare the exact
     * sequence.
     */
    private static List<String> frameworkLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Framework")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initFailsWithoutContextOffTheMainThreadAndHereAtTheInterceptor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework framework = Framework.getInstance();
        List<Boolean> results = new ArrayList<>();

        // On the main thread, a null context fails with the first logged message.
        framework.init(null, results::add);
        // A valid context from a worker thread fails on the thread check; join makes its result
        // land before the next call.
        Thread worker = new Thread(() -> framework.init(app, results::add));
        worker.start();
        worker.join();
        // The hack tool and the application are found; the JDK hides ClassLoader.parent.
        framework.init(app, results::add);

        // Three calls give three false results, but the last one logs two messages, so the log
        // holds four.
        assertEquals(Arrays.asList(false, false, false), results);
        assertEquals(Arrays.asList("context is null", "init must run on main thread",
                "inject interceptor failed, no such field", "install interceptor failed"),
                frameworkLog());
    }

    @Test
    public void aListenerMayInitAgainFromItsCallback() {
        Framework framework = Framework.getInstance();
        List<Boolean> results = new ArrayList<>();

        // The listener calls init again from inside its own callback; the outer result is recorded
        // first, and both are false.
        framework.init(null, first -> {
            results.add(first);
            framework.init(null, results::add);
        });

        assertEquals(Arrays.asList(false, false), results);
    }

    @Test
    public void callsBeforeInitFindNothingAndTakeNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework framework = Framework.getInstance();
        // The pending file must still exist afterwards, which shows that commitPendingPlugin
        // without init leaves it in place.
        File pending = new File(app.getCacheDir(), "odin_plugin_demo_1x0x0.apk");
        assertTrue(pending.createNewFile());
        List<Boolean> found = new ArrayList<>();

        framework.findService("IDemo", new Framework.OnServiceFindListener() {
            @Override
            public void onFind(Object instance) {
                found.add(true);
            }

            @Override
            public void onNotFind() {
                found.add(false);
            }
        });
        framework.commitPendingPlugin(pending);

        // onNotFind ran exactly once and onFind never.
        assertEquals(Arrays.asList(false), found);
        assertNull(framework.findService("DemoService", "IDemo", 0));
        assertFalse(framework.isServiceAvailable("IDemo"));
        assertNull(framework.getLoadedPluginInfo());
        assertNull(framework.getLoadedPluginStream(PluginInfo.create("odin_plugin_demo", "1.0.0")));
        // Every lookup and conversion returns null or false while no init has succeeded.
        assertNull(framework.convertForPlugin(app));
        assertTrue(pending.exists());
    }
}
