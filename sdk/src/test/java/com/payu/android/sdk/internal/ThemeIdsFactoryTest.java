/*
 * Checks which pair of framework themes ThemeIdsFactory.create returns for a given API level.
 * Before each call, the helper overwrites the static Build.VERSION.SDK_INT through reflection, and
 * the real level is restored after every test, so each assertion sees exactly the level it names.
 */
package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The framework themes the SDK activities get on each API level. */
@RunWith(RobolectricTestRunner.class)
public class ThemeIdsFactoryTest {

    /**
     * Read when the test instance is built, before any test overwrites the static field, so
     * restoreSdk can put the real level back for later tests in the same process.
     */
    private final int realSdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", realSdk);
    }

    private static ThemeIds on(int sdk) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        return ThemeIdsFactory.create();
    }

    @Test
    public void eachApiLevelGetsTheThemesOfItsGeneration() {
        assertEquals(android.R.style.Theme_Dialog, on(10).getPrimaryThemeId());
        assertEquals(android.R.style.Theme_Light, on(10).getSecondaryThemeId());

        assertEquals(android.R.style.Theme_Holo_Light_Dialog_NoActionBar, on(11).getPrimaryThemeId());
        assertEquals(android.R.style.Theme_Holo_Light, on(20).getSecondaryThemeId());

        // Lollipop starts the Material range; the Holo range stops before it.
        assertEquals(android.R.style.Theme_Material_Light_Dialog_NoActionBar, on(21).getPrimaryThemeId());
        assertEquals(android.R.style.Theme_Material_Light_DarkActionBar, on(34).getSecondaryThemeId());
    }
}
