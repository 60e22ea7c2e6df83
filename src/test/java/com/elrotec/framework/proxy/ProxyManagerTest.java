/*
 * Checks that ProxyManager names ProxyActivity as the proxy activity and hands out its one
 * declared proxy service class until that class is released.
 */
package com.elrotec.framework.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyManagerTest {

    @Test
    public void handsOutEachDeclaredProxyServiceOnceUntilReleased() {
        ProxyManager manager = ProxyManager.getInstance();
        assertEquals(ProxyActivity.class, manager.getProxyActivity());

        assertEquals(ProxyService1.class, manager.allocProxyService());
        // The only slot is taken, so a second request gets null.
        assertNull(manager.allocProxyService());
        manager.releaseProxyService(new ProxyService1());
        assertEquals(ProxyService1.class, manager.allocProxyService());
        // Released again so the shared instance is left with the slot free.
        manager.releaseProxyService(new ProxyService1());
    }
}
