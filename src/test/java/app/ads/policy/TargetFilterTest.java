/*
 * Tests TargetFilter's device allow list and its group lists. setUp writes the device id setting
 * under a key from StringCipher before building the filter, which must therefore read the setting
 * at construction or later.
 */
package app.ads.policy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import app.Fixtures;
import com.earch.sunny.StringCipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TargetFilterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private TargetFilter filter;

    @Before
    public void setUp() {
        // The setting has to be written before the filter is built, so that the filter sees
        // "dev1".
        Settings.Secure.putString(app.getContentResolver(), StringCipher.decode(""), "dev1");
        filter = new TargetFilter(app);
    }

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    @Test
    public void isAllowedTakesListedIdsOrVerbose() {
        // A null list allows every device; otherwise only a listed id passes.
        assertTrue(filter.isAllowed(null));
        assertTrue(filter.isAllowed(Arrays.asList("dev1")));
        assertFalse(filter.isAllowed(Arrays.asList("dev2")));
        // Once the tag from StringCipher is loggable at VERBOSE, even an unlisted id passes.
        ShadowLog.setLoggable(StringCipher.decode(""), Log.VERBOSE);
        assertTrue(filter.isAllowed(Arrays.asList("dev2")));
    }

    /** The prefix is hidden (""), so every group list excludes the values it names. */
    @Test
    public void groupListsExcludeTheirValues() {
        String country = Locale.getDefault().getCountry();
        assertTrue(filter.matchesGroupB(null));
        // A list containing the current country fails, while a list without it passes.
        assertFalse(filter.matchesGroupB(Arrays.asList("ZZ9", country)));
        assertTrue(filter.matchesGroupB(Arrays.asList("ZZ9")));
        // Group C rejects a list holding this device's id, and group D rejects one holding
        // Build.DEVICE.
        assertFalse(filter.matchesGroupC(Arrays.asList("dev1")));
        assertFalse(filter.matchesGroupD(Arrays.asList(Build.DEVICE)));
    }
}
