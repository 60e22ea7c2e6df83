/*
 * Checks how PluginDetailInfo.fetch splits a plugin name into plugin name, raw name, full file
 * name and dotted version, and which names it refuses with null.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PluginDetailInfoTest {

    @Test
    public void parsesFileAndRawNames() {
        PluginDetailInfo file = PluginDetailInfo.fetch("odin_plugin_tv_pay_2x0x11.apk", true);
        assertEquals("odin_plugin_tv_pay", file.pluginName);
        assertEquals("odin_plugin_tv_pay_2x0x11", file.rawName);
        assertEquals("odin_plugin_tv_pay_2x0x11.apk", file.fullName);
        assertEquals("2.0.11", file.toInfo().version);
        assertEquals("odin_plugin_tv_1x0x0.apk", PluginDetailInfo.fetch("odin_plugin_tv_1x0x0", false).fullName);
    }

    @Test
    public void rejectsMalformedNames() {
        assertNull(PluginDetailInfo.fetch("plugin_tv_1x0x0.apk", true));
        assertNull(PluginDetailInfo.fetch("odin_plugin_tv_1x0x0", true));
        assertNull(PluginDetailInfo.fetch("odin_plugin_tv_1x0.apk", true));
        assertNull(PluginDetailInfo.fetch("odin_plugin_tv_1x0xb", false));
        assertNull(PluginDetailInfo.fetch("odin_plugin_tv_1x-1x0", false));
        assertNull(PluginDetailInfo.fetch("odin_plugin_tv_1xx0", false));
    }
}
