/*
 * Checks that LocalStore's VIP flag starts false, is seen by a fresh LocalStore after saving, and
 * is stored as isVip in the duduToy shared preferences.
 */
package com.elvafen.dudutoy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void vipFlagIsKeptInTheDuduToyPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(new LocalStore(context).getIsVip());

        new LocalStore(context).saveIsVip(true);

        assertTrue(new LocalStore(context).getIsVip());
        // Reading the preference file directly ties the test to that file and key name.
        assertTrue(context.getSharedPreferences("duduToy", Context.MODE_PRIVATE).getBoolean("isVip", false));
    }
}
