/*
 * Checks how plugin activities and services run inside the host's declared proxy components. setUp
 * registers the nested plugin classes with a PluginClassFinder and stores it in the static
 * ProxyBase.classFinder, and tearDown clears it so no test leaves it behind. The tests cover which
 * started services get proxied, how Back is handled, and how a proxy service passes unbind,
 * rebind, bind and start calls to one plugin service instance.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.KeyEvent;

import com.elrotec.framework.proxy.ProxyActivity;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.proxy.ProxyService1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartServiceTest {

    public static class PlainPluginActivity extends BasePluginActivity {
    }

    /**
     * Returning true from onKeyDown takes every key, Back included, and the back test expects that
     * to keep the proxy activity open.
     */
    public static class KeyTakingPluginActivity extends BasePluginActivity {
        @Override
        public boolean onKeyDown(int key, KeyEvent e) {
            return true;
        }
    }

    /** Asks to be rebound, and keeps each intent that reaches it. */
    public static class RebindingPluginService extends BasePluginService {
        /**
         * Static, so the test can read what the instance created inside the proxy received.
         */
        static final List<Intent> received = new ArrayList<>();

        @Override
        public boolean onUnbind(Intent intent) {
            received.add(intent);
            // Returning true asks for onRebind later, and the test expects the proxy's onUnbind to
            // return it unchanged.
            return true;
        }

        @Override
        public void onRebind(Intent intent) {
            received.add(intent);
        }
    }

    /** Keeps itself at each bind and start. */
    public static class BindablePluginService extends BasePluginService {
        /**
         * Each bind and each start adds the instance that handled it, so equal entries show that
         * one instance served them all.
         */
        static final List<Object> calls = new ArrayList<>();
        final Binder binder = new Binder();

        @Override
        public IBinder onBind(Intent intent) {
            calls.add(this);
            return binder;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            calls.add(this);
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /** The plugin classes come from a fake plugin loader, since no dex loads on this host. */
    @Before
    public void setUp() {
        FakePluginLoader loader = new FakePluginLoader("odin_plugin_demo_1x0x0");
        for (Class c : new Class[] {PlainPluginActivity.class, KeyTakingPluginActivity.class, RebindingPluginService.class,
                BindablePluginService.class}) {
            loader.with(c.getName(), c);
        }
        // Set before any proxy is built in these tests, and cleared in tearDown.
        ProxyBase.classFinder = new PluginClassFinder();
        ProxyBase.classFinder.onPluginInstalled(loader);
    }

    @After
    public void tearDown() {
        ProxyBase.classFinder = null;
    }

    /** A service the host declares starts as it is; any other goes through a proxy service. */
    private void checkProxying(Context context, Function<Intent, Object> startService) {
        Application app = RuntimeEnvironment.getApplication();

        // ProxyService1 is declared by the host, so its intent is started unchanged and carries no
        // class extra.
        startService.apply(new Intent(context, ProxyService1.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProxyService1.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra(ProxyBase.EXTRA_CLASS));

        // An undeclared class name is redirected to ProxyService1, with the requested class name
        // carried in EXTRA_CLASS.
        startService.apply(new Intent().setClassName(context, "com.demo.PluginService"));
        started = shadowOf(app).getNextStartedService();
        assertEquals(ProxyService1.class.getName(), started.getComponent().getClassName());
        assertEquals("com.demo.PluginService", started.getStringExtra(ProxyBase.EXTRA_CLASS));
        // Frees the proxy slot the redirected start took. ProxyManagerTest shows only one
        // ProxyService1 can be handed out at a time, so without this, later allocations in the
        // same process would find none free.
        ProxyManager.getInstance().releaseProxyService(new ProxyService1());
    }

    @Test
    public void pluginContextWrapperProxiesOnlyUndeclaredServices() {
        PluginContextWrapper wrapper = new PluginContextWrapper(RuntimeEnvironment.getApplication());
        checkProxying(wrapper, wrapper::startService);
    }

    @Test
    public void pluginActivityProxiesOnlyUndeclaredServices() {
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        BasePluginActivity activity = new BasePluginActivity();
        // The plugin activity gets the proxy both as its host and as its base context before
        // startService is called through it.
        activity.setProxy(proxy);
        activity.setBaseContext(proxy);
        checkProxying(proxy, activity::startService);
    }

    private static ProxyActivity pressBackIn(Class pluginActivity) {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the proxy intent naming the plugin activity and runs the proxy activity through a
        // full lifecycle. It then sends a complete Back press, key down and then key up.
        Intent intent = ProxyActivityBase.generateProxyIntent(app, new Intent().setClassName(app, pluginActivity.getName()));
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
        proxy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        proxy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return proxy;
    }

    @Test
    public void backFinishesAPluginActivityUnlessItTakesTheKey() {
        assertTrue(pressBackIn(PlainPluginActivity.class).isFinishing());
        assertFalse(pressBackIn(KeyTakingPluginActivity.class).isFinishing());
    }

    @Test
    public void pluginServiceGetsUnbindAndRebindWithTheIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = ProxyBase.generateProxyIntent(app,
                new Intent().setClassName(app, RebindingPluginService.class.getName()), ProxyService1.class);
        // Here the proxy is created and started once before unbind and rebind are called on it
        // directly.
        ProxyService1 proxy = Robolectric.buildService(ProxyService1.class, intent).create().startCommand(0, 1).get();

        assertTrue(proxy.onUnbind(intent));
        proxy.onRebind(intent);
        assertEquals(Arrays.asList(intent, intent), RebindingPluginService.received);
    }

    @Test
    public void onePluginServiceServesABindBeforeAnyStartAndEveryLaterStart() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = ProxyBase.generateProxyIntent(app,
                new Intent().setClassName(app, BindablePluginService.class.getName()), ProxyService1.class);
        ProxyService1 proxy = Robolectric.buildService(ProxyService1.class, intent).create().get();

        // The bind comes before any start, so the returned binder must be the plugin service's
        // own, and both later starts must reach that same instance.
        IBinder binder = proxy.onBind(intent);
        proxy.onStartCommand(intent, 0, 1);
        proxy.onStartCommand(intent, 0, 2);

        List<Object> calls = BindablePluginService.calls;
        assertSame(((BindablePluginService) calls.get(0)).binder, binder);
        // Three identical entries show the bind and both starts each went to the first instance
        // created.
        assertEquals(Arrays.asList(calls.get(0), calls.get(0), calls.get(0)), calls);
    }
}
