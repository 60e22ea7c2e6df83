/*
 * Feeds ServiceMappingFileParser one XML file mixing valid and malformed entries. It records every
 * mapping the parser reports, in order, as api|service|impl|version|plugin.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceMappingFileParserTest {

    @Test
    public void reportsEachServiceWithItsApiVersionAndPlugin() throws Exception {
        File xml = new File(RuntimeEnvironment.getApplication().getCacheDir(), "odin_services.xml");
        // The expected list shows which entries are reported. A service outside any api is not
        // reported, nor is one with empty text or a self-closing tag. An unnamed service comes
        // through with a null name. The unreadable version on api.B leaves the 2 from api.A in
        // place. The service after a bare api tag is dropped.
        Files.write(xml.toPath(), ("<odin>"
                + "<service name=\"Orphan\">demo.Orphan</service>"
                + "<api name=\"api.A\" version=\"2\"><service name=\"S1\">demo.A1</service><service>demo.A2</service>"
                + "<service name=\"Empty\"></service><service name=\"Closed\"/></api>"
                + "<api name=\"api.B\" version=\"abc\"><service name=\"S3\">demo.B</service></api>"
                + "<api/><service name=\"AfterBareApi\">demo.C</service>"
                + "</odin>").getBytes(StandardCharsets.UTF_8));
        List<String> parsed = new ArrayList<>();
        ServiceMappingFileParser parser = new ServiceMappingFileParser();
        parser.setOnServiceListener(sm -> parsed.add(sm.api + "|" + sm.service + "|" + sm.impl + "|" + sm.version + "|" + sm.pluginName));

        parser.parse(xml.getAbsolutePath(), "odin_plugin_demo");
        // A missing file adds nothing and does not throw, since the test goes on to the assertion.
        parser.parse(new File(xml.getParent(), "missing.xml").getAbsolutePath(), "odin_plugin_demo");

        assertEquals(List.of("api.A|S1|demo.A1|2|odin_plugin_demo", "api.A|null|demo.A2|2|odin_plugin_demo",
                "api.B|S3|demo.B|2|odin_plugin_demo"), parsed);
    }
}
