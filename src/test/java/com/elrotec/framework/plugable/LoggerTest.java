/*
 * Checks two Logger switches against what Robolectric's ShadowLog captured: console output and
 * hiding of exception details. restore resets both after each test so the settings do not carry
 * into other tests.
 */
package com.elrotec.framework.plugable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.jar.JarException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void restore() {
        Logger.enable(true);
        Logger.hideSensitiveExceptionInfo(false);
    }

    @Test
    public void consoleCanOnlyBeTurnedOffAndEnableTurnsItOn() {
        // Turning the console off and then asking for it on again is not enough. Only enable(true)
        // brings output back, so just the second message is logged.
        Logger.setWriteConsole(false);
        Logger.setWriteConsole(true);
        Logger.i("LoggerTest", "dropped");
        Logger.enable(true);
        Logger.i("LoggerTest", "written");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoggerTest");
        assertEquals(1, logs.size());
        assertEquals("written", logs.get(0).msg);
    }

    @Test
    public void sensitiveExceptionsAreSummarised() {
        FileNotFoundException missing = new FileNotFoundException("/data/secret");
        Logger.e("LoggerTest", "open", missing);
        // Once hiding is on, a FileNotFoundException or JarException is logged as a bracketed
        // summary after the message. The exception itself, with its path, is left out.
        Logger.hideSensitiveExceptionInfo(true);
        Logger.e("LoggerTest", "open", missing);
        Logger.w("LoggerTest", "load", new JarException("/data/secret.jar"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoggerTest");
        assertSame(missing, logs.get(0).throwable);
        assertEquals("open [invalid file]", logs.get(1).msg);
        assertNull(logs.get(1).throwable);
        assertEquals("load [invalid jar]", logs.get(2).msg);
    }
}
