/*
 * Starts a local AppServer and points the app at it through the dudutoy.server property. It then
 * lets a thread die with an exception and checks the single crash report that arrives.
 */
package com.elvafen.dudutoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import appserver.AppServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsReportedOnceToTheServer() throws Exception {
        AppServer server = new AppServer(0);
        System.setProperty("dudutoy.server", server.url());
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("player crashed");
            });
            crashing.start();
            crashing.join();
            // Waits up to about five seconds for the first report. The extra 200 ms gives a
            // duplicate time to arrive and fail the size check.
            for (int i = 0; i < 500 && server.reports().isEmpty(); i++) {
                Thread.sleep(10);
            }
            Thread.sleep(200);

            assertEquals(1, server.reports().size());
            Map<String, String> report = server.reports().get(0);
            // The report carries the app's version name and code, the API level and CPU ABI as
            // Robolectric reports them, and the exception's toString at the start of
            // error_message.
            assertEquals("1.0", report.get("version_name"));
            assertEquals("1", report.get("version_code"));
            assertEquals(String.valueOf(Build.VERSION.SDK_INT), report.get("api_level"));
            assertEquals(Build.CPU_ABI, report.get("cpu_abi"));
            assertTrue(report.containsKey("cpu_abi2") && report.containsKey("ram_size"));
            assertTrue(report.get("error_message").startsWith("java.lang.IllegalStateException: player crashed"));
        } finally {
            server.stop();
        }
    }
}
