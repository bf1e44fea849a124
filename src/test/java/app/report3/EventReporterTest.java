package app.report3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import app.Fixtures;
import app.storage.LocalStore;
import com.earch.sunny.StringCipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final String hidden = StringCipher.decode("");

    @Before
    public void setUp() {
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /** Each channel's sink is named by a hidden string: it is not found, and the channel logs that. */
    private static long failures(int type) {
        return ShadowLog.getLogs().stream()
                .filter(l -> l.type == type && l.msg.contains("ClassNotFoundException")).count();
    }

    private static long errors() {
        return ShadowLog.getLogs().stream().filter(l -> l.type == Log.ERROR).count();
    }

    /**
     * After init (App start) an impression goes twice (its event, the common one) to channels A, B
     * and D, with the day state last in its fields; an empty argument or channels off send nothing.
     */
    @Test
    public void impressionGoesToEnabledChannels() throws Exception {
        EventReporter reporter = EventReporter.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        reporter.reportImpression(app, "p", "1", "0", "e", "v", params);
        assertEquals(6, failures(Log.INFO));
        assertEquals(0, errors());
        assertEquals(hidden, params.get(hidden));
        assertTrue(LocalStore.getLong(app, hidden, 0L) > 0L);

        reporter.reportImpression(app, "p", "", "0", "e", "v", null);
        Fixtures.config("{\"values\":{\"" + hidden + "\":\"false\"}}");
        reporter.reportImpression(app, "p", "1", "0", "e", "v", null);
        assertEquals(6, failures(Log.INFO));
    }

    @Test
    public void networkEventNeedsItsChannel() throws Exception {
        EventReporter reporter = EventReporter.getInstance();
        reporter.reportNetworkEvent(app, "wifi", "1", "0", null, null, null);
        assertEquals(0, failures(Log.INFO));
        Fixtures.config("{\"values\":{\"" + hidden + "\":\"true\"}}");
        reporter.reportNetworkEvent(app, "wifi", "1", "0", null, null, null);
        assertEquals(6, failures(Log.INFO));
    }
}
