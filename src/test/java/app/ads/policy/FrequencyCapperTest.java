/*
 * Tests FrequencyCapper's counting of impressions per placement against a limit, and its sampling
 * at the two ends of the percentage range.
 */
package app.ads.policy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.Fixtures;
import app.ads.core.config.model.AdItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrequencyCapperTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /** Each impression raises the count, which caps on reaching the limit; an empty id counts for the item's placement, no item counts nothing. */
    @Test
    public void impressionsRaiseTheCountThatCaps() throws Exception {
        FrequencyCapper capper = FrequencyCapper.getInstance(app);
        AdItem item = new AdItem(new JSONObject("{\"placementId\":\"p\"}"));
        capper.recordImpression("p", item);
        assertFalse(capper.isCapped("p", 2));
        // An empty id is counted under the item's placement "p", so the count reaches 2 and the
        // limit of 2 caps it.
        capper.recordImpression("", item);
        assertTrue(capper.isCapped("p", 2));
        capper.recordImpression("p", null);
        // A null item adds nothing, so the count stays at 2, which is below a limit of 3.
        assertFalse(capper.isCapped("p", 3));
    }

    @Test
    public void sampleTakesAllAtHundredAndNoneAtZero() {
        FrequencyCapper capper = FrequencyCapper.getInstance(app);
        // Each case is checked only once, so this relies on 100 always passing and 0 never
        // passing.
        assertTrue(capper.passesSample(100));
        assertFalse(capper.passesSample(0));
    }
}
