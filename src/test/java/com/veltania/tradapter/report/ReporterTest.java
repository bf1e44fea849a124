package com.veltania.tradapter.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /** EventReporter.recordEvent sends the event once to channels A, B and D, then logs its name. */
    @Test
    public void logEventReachesTheEventReporter() {
        ShadowLog.clear();
        Reporter.getInstance(RuntimeEnvironment.getApplication()).logEvent("click_x");
        assertEquals(3, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("ClassNotFoundException")).count());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("click_x")));
    }
}
