package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elrotec.framework.proxy.ProxyActivity;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.proxy.ProxyService1;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartServiceTest {

    /** A service the host declares starts as it is; any other goes through a proxy service. */
    private void checkProxying(Context context, Function<Intent, Object> startService) {
        Application app = RuntimeEnvironment.getApplication();

        startService.apply(new Intent(context, ProxyService1.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProxyService1.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra(ProxyBase.EXTRA_CLASS));

        startService.apply(new Intent().setClassName(context, "com.demo.PluginService"));
        started = shadowOf(app).getNextStartedService();
        assertEquals(ProxyService1.class.getName(), started.getComponent().getClassName());
        assertEquals("com.demo.PluginService", started.getStringExtra(ProxyBase.EXTRA_CLASS));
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
        activity.setProxy(proxy);
        activity.setBaseContext(proxy);
        checkProxying(proxy, activity::startService);
    }
}
