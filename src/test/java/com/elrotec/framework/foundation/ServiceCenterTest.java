/*
 * Exercises ServiceCenter lookups by service name, interface simple name and minimum version. The
 * first test feeds mappings through onParsed as the parser would. The second relies only on the
 * ExposedService annotation of ExposedDemo. In both, classes are resolved through a
 * PluginClassFinder given a FakePluginLoader.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrotec.plugable.api.ExposedDemo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest {
    private static final String API = "com.elrotec.plugable.api.IDemo";

    private Application app;
    private PluginClassFinder finder;
    private ServiceCenter center;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        finder = new PluginClassFinder();
        center = new ServiceCenter(app, finder);
    }

    /**
     * Builds a mapping for the demo api by hand and passes it straight to onParsed, skipping XML.
     * The inner ServiceMapping class needs a parser instance to be created.
     */
    private void map(String service, String impl, int version) {
        ServiceMappingFileParser.ServiceMapping sm = new ServiceMappingFileParser().new ServiceMapping();
        sm.api = API;
        sm.service = service;
        sm.impl = impl;
        sm.version = version;
        sm.pluginName = "odin_plugin_demo";
        center.onParsed(sm);
    }

    @Test
    public void mappedServicesFollowNameVersionAndInterface() {
        finder.onPluginInstalled(new FakePluginLoader("odin_plugin_demo_1x2x3")
                .with(API, Runnable.class).with("demo.V1", DemoImpl.class).with("demo.V2", DemoImpl.class));
        map("DemoService", "demo.V1", 1);

        // The cast holds because demo.V1 is registered as DemoImpl. The built instance gets the
        // app context and the plugin's info, whose version 1.2.3 comes from the raw name
        // odin_plugin_demo_1x2x3.
        DemoImpl named = (DemoImpl) center.findService("DemoService", "IDemo", 1);
        assertSame(app, named.context);
        assertEquals("1.2.3", named.info.version);
        // The leading dot in .IDemo still matches, and a null name picks the default.
        assertSame(named, center.findService(null, ".IDemo", 0)); // the first named service is the default
        assertSame(named, center.findService("DemoService", "IDemo", 0)); // built once
        assertNull(center.findService("DemoService", "IDemo", 2)); // too old
        assertNull(center.findService("DemoService", "IOther", 0)); // other interface
        assertNull(center.findService("Missing", "IDemo", 0));

        // Version 2 of the same service now points to demo.V2, so a request for at least version 2
        // builds a separate instance.
        map("DemoService", "demo.V2", 2);
        map("DemoService", "demo.V1", 1); // a lower version never covers a higher one
        Object newer = center.findService("DemoService", "IDemo", 2);
        assertNotSame(named, newer);
        assertSame(named, center.findService(null, "IDemo", 0)); // the default stays with the first
    }

    @Test
    public void exposedInterfaceRegistersItsServicesOnFirstLookUp() {
        finder.onPluginInstalled(new FakePluginLoader("odin_plugin_exposed_1x0x0")
                .with(ExposedDemo.class.getName(), ExposedDemo.class)
                .with(ExposedDemo.WithContext.class.getName(), ExposedDemo.WithContext.class)
                .with(ExposedDemo.Plain.class.getName(), ExposedDemo.Plain.class));

        // Nothing is mapped for ExposedDemo, so this first lookup relies on the annotation. Its
        // version 3 meets the request for 3, and the default is the first listed impl,
        // WithContext, built with the app context.
        ExposedDemo.WithContext first = (ExposedDemo.WithContext) center.findService(null, "ExposedDemo", 3);
        assertSame(app, first.context);
        assertSame(first, center.findService("First", "ExposedDemo", 0));
        assertTrue(center.findService("Second", "ExposedDemo", 0) instanceof ExposedDemo.Plain);
        // The annotation declares version 3, so asking for at least 4 finds nothing.
        assertNull(center.findService("Second", "ExposedDemo", 4));
        assertNull(center.findService(null, "IUnknown", 0));
    }
}
