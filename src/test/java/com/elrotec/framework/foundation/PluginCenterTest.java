/*
 * Drives a PluginCenter through full loads against the app's private odin folder and checks the
 * files it leaves and the class loaders it reports. Each test first writes plugin archives into
 * the pending folder with commitPending. Then load wires a class finder, a collecting observer and
 * a service-mapping parser into a new PluginCenter, starts it, and pumps the main looper until the
 * completion callback fires. The assertions inspect the deified folder and the loaders handed to
 * observers. The first test also checks the service that the archive's mapping made findable.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrotec.framework.utils.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginCenterTest {
    /**
     * Every committed archive carries this mapping as odin_service.xml. It has one api at version
     * 1 with one service, so a successful load should make DemoService resolvable for IDemo at
     * version 1.
     */
    private static final String MAPPING = "<odin><api name=\"com.elrotec.plugable.api.IDemo\" version=\"1\">"
            + "<service name=\"DemoService\">demo.Impl</service></api></odin>";

    private Application app;
    private File odinDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Done before each test so ThreadUtil is ready by the time load runs.
        ThreadUtil.prepareForRun();
        // The plugin center's working root: the tests place archives under pending here and read
        // results from deified.
        odinDir = app.getDir("odin", 0);
    }

    /**
     * Writes a minimal archive under pending with a three-byte dex entry, native libraries for two
     * ABIs, and the service mapping. The file name sets plugin name and version, e.g.
     * odin_plugin_demo_1x0x1.apk is demo at 1.0.1. mkdirs also lets a second commit reuse the
     * folder.
     */
    private void commitPending(String name) throws IOException {
        File pending = new File(odinDir, "pending");
        pending.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(pending, name)))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[] {1, 2, 3});
            zip.putNextEntry(new ZipEntry("lib/armeabi/libdemo.so"));
            zip.write(new byte[] {4});
            zip.putNextEntry(new ZipEntry("lib/x86/libother.so"));
            zip.write(new byte[] {5});
            zip.putNextEntry(new ZipEntry("odin_service.xml"));
            zip.write(MAPPING.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Loads with the finder and service center that Framework joins to the plugin center. */
    private List<PluginClassLoader> load(PluginClassFinder finder, ServiceCenter center) throws InterruptedException {
        PluginCenter pluginCenter = new PluginCenter(app);
        List<PluginClassLoader> loaders = new ArrayList<>();
        pluginCenter.addObserver(finder);
        // Every activated PluginClassLoader passed to observers is collected here for the
        // assertions.
        pluginCenter.addObserver(loaders::add);
        ServiceMappingFileParser parser = new ServiceMappingFileParser();
        parser.setOnServiceListener(center);
        pluginCenter.addMetaFileParser(parser);
        // A one-element array, so the completion lambda can set the flag.
        boolean[] finished = {false};
        pluginCenter.load(() -> finished[0] = true);
        // Polls for at most 500 rounds of 10 ms, about five seconds. Each round idles the main
        // looper so callbacks queued on it get to run.
        for (int i = 0; i < 500 && !finished[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here rather than returning a partial list when loading did not finish in time.
        assertTrue(finished[0]);
        return loaders;
    }

    @Test
    public void pendingPluginIsInstalledUnpackedAndActivated() throws Exception {
        commitPending("odin_plugin_demo_1x0x0.apk");
        PluginClassFinder finder = new PluginClassFinder();
        // Classes of the plugin come from here: no dex loads on this host.
        finder.onPluginInstalled(new FakePluginLoader("odin_plugin_demo_1x0x0")
                .with("com.elrotec.plugable.api.IDemo", Runnable.class).with("demo.Impl", DemoImpl.class));
        ServiceCenter center = new ServiceCenter(app, finder);

        List<PluginClassLoader> loaders = load(finder, center);

        File installed = new File(odinDir, "deified");
        assertFalse(new File(odinDir, "pending/odin_plugin_demo_1x0x0.apk").exists());
        assertTrue(new File(installed, "odin_plugin_demo_1x0x0.apk").exists());
        // Only the armeabi library is unpacked into the plugin's lib folder and the x86 one is
        // not, so the test expects libraries of a single ABI to be picked.
        assertArrayEquals(new String[] {"libdemo.so"}, new File(installed, "odin_plugin_demo_1x0x0/lib").list());
        // Only the mapping file is extracted into meta; classes.dex does not appear there.
        assertArrayEquals(new String[] {"odin_service.xml"}, new File(installed, "odin_plugin_demo_1x0x0/meta").list());
        assertEquals(1, loaders.size());
        assertEquals("odin_plugin_demo", loaders.get(0).pluginDetailInfo.pluginName);
        // Resolving through the ServiceCenter shows that the archive's mapping was parsed and that
        // demo.Impl was found through the FakePluginLoader given to the finder.
        assertTrue(center.findService("DemoService", "IDemo", 1) instanceof DemoImpl);
    }

    @Test
    public void newerPendingVersionReplacesTheInstalledOneAlone() throws Exception {
        commitPending("odin_plugin_demo_1x0x0.apk");
        commitPending("odin_plugin_demobox_1x0x0.apk");
        // The first load installs demo 1.0.0 and demobox 1.0.0. Since demobox starts with demo's
        // name, it checks that replacement matches whole plugin names, not prefixes.
        load(new PluginClassFinder(), null);
        commitPending("odin_plugin_demo_1x0x1.apk");

        // The second load sees demo 1.0.1 pending. The assertions expect it to replace 1.0.0 in
        // deified, both the archive and the unpacked folder, while demobox stays and both plugins
        // are activated.
        List<PluginClassLoader> loaders = load(new PluginClassFinder(), null);

        String[] installed = new File(odinDir, "deified").list();
        Arrays.sort(installed);
        assertArrayEquals(new String[] {"odin_plugin_demo_1x0x1", "odin_plugin_demo_1x0x1.apk",
                "odin_plugin_demobox_1x0x0", "odin_plugin_demobox_1x0x0.apk"}, installed);
        String[] activated = loaders.stream().map(l -> l.pluginDetailInfo.rawName).sorted().toArray(String[]::new);
        assertArrayEquals(new String[] {"odin_plugin_demo_1x0x1", "odin_plugin_demobox_1x0x0"}, activated);
    }
}
