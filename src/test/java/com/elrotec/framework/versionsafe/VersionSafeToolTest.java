/*
 * Checks that checkAvailability compares dotted versions part by part as integers. The cases imply
 * a limit of 0.5.2: 0.4.10 passes since 4 is below 5, while 0.10.0, 0.5.3, a two-part and a
 * non-numeric version fail.
 */
package com.elrotec.framework.versionsafe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionSafeToolTest {

    @Test
    public void comparesPartsAsNumbersAgainstTheOwnVersion() {
        assertTrue(VersionSafeTool.checkAvailability("0.5.2"));
        assertTrue(VersionSafeTool.checkAvailability("0.4.10"));
        assertFalse(VersionSafeTool.checkAvailability("0.5.3"));
        assertFalse(VersionSafeTool.checkAvailability("0.10.0"));
        assertFalse(VersionSafeTool.checkAvailability("0.5"));
        assertFalse(VersionSafeTool.checkAvailability("0.x.1"));
    }
}
