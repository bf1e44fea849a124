package app.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Log;

import app.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /** Each enabled channel's sink (a hidden class name) is not found, and it logs that error. */
    private long reportFailures() {
        ShadowLog.clear();
        EventDispatcher.getInstance().report(app, "load", "p");
        return ShadowLog.getLogs().stream()
                .filter(l -> l.type == Log.ERROR && l.msg.contains("ClassNotFoundException")).count();
    }

    /** The config's settings switch the channels; without settings all three are on. */
    @Test
    public void reportFollowsTheSettings() throws Exception {
        assertEquals(3, reportFailures());
        Fixtures.config("{\"settings\":{\"primary\":false,\"tertiary\":false}}");
        assertEquals(1, reportFailures());
        Fixtures.config("{}");
        assertEquals(3, reportFailures());
    }
}
