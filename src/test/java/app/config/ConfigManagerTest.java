package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.Fixtures;
import app.ads.core.config.model.AdItem;
import app.config.model.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private static final List<String> ADAPTERS = Arrays.asList("app.promo.AdManager",
            "ads.facebook.FacebookAdapter", "app.ads.dfp.DfpMediationAdapter");

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /** The bundled file: the placements Vb uses, with steps that name the adapters, entries and values. */
    @Test
    public void bundledConfig() {
        ConfigManager config = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
        String[] formats = {"native", "banner", "banner", "banner", "interstitial", "interstitial"};
        List<String> keys = config.getPlacementKeys();
        assertEquals(Arrays.asList("splash_banner", "splash_view", "main_bottom", "zoom_bottom",
                "open_interstitial", "back_main"), keys);
        for (int i = 0; i < formats.length; i++) {
            AdItem item = config.getAdItem(keys.get(i));
            assertEquals(keys.get(i), item.getPlacementId());
            assertEquals(formats[i], item.getFormat());
            assertFalse(item.getSteps().isEmpty());
            for (AdConfig step : item.getSteps()) {
                assertTrue(step.getAdapter(), ADAPTERS.contains(step.getAdapter()));
            }
        }
        List<String> packages = new ArrayList<String>();
        config.getEntries().forEach(entry -> packages.add(entry.getImageUrl()));
        assertEquals(Arrays.asList("com.example.dictionary", "com.example.voicenotes"), packages);
        assertEquals("false", config.getId("disable_rate"));
        assertNull(config.getId("no_such_value"));
    }
}
