/*
 * Exercises ParserChain with a local HTTP server and a port that has no listener. The first test
 * hands processNext three sources in a fixed order and checks which parsers ran and which value
 * was kept. The second test reads the chain's private handler by reflection and moves the main
 * looper's clock to see when runQueue leaves a pending run. Fixtures.reset runs after each test.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.Fixtures;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParserChainTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /**
     * Sources in order: an empty parse and a failed request move on, the first value is stored, and
     * a later empty parse leaves it.
     */
    @Test
    public void firstParsedValueIsStored() throws Exception {
        HttpServer server = Fixtures.server(" {\"v\":1} ");
        // Binding port 0 gets a free port from the system, and closing the socket at once leaves
        // nothing listening there, so the request to /b fails and its parser is skipped.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        try {
            final ParserChain chain = ParserChain.getInstance(app);
            final List<String> asked = new ArrayList<String>();
            // LinkedHashMap keeps the order a, b, c, and processNext walks the iterator in that
            // order.
            Map<String, ParserChain.ResponseParser> sources = new LinkedHashMap<String, ParserChain.ResponseParser>();
            // List.add returns true here, so each parser records its name and takes the first
            // branch. Source a yields an empty result, b a fixed string, and c the response body
            // itself.
            sources.put(Fixtures.url(server) + "/a", in -> asked.add("a") ? "" : null);
            sources.put("http://127.0.0.1:" + closed.getLocalPort() + "/b", in -> asked.add("b") ? "b" : null);
            sources.put(Fixtures.url(server) + "/c", in -> asked.add("c") ? in : null);
            chain.processNext(sources.entrySet().iterator());
            // Two names mark the end of the walk because b's parser is never reached.
            Fixtures.idleUntil(() -> asked.size() == 2);
            assertEquals(Arrays.asList("a", "c"), asked);
            // The server pads the body with spaces, but the stored value has none.
            assertEquals("{\"v\":1}", chain.getStoredValue());
            // A parser that yields an empty string makes applyParser return false, and the next
            // assertion shows the earlier value is kept.
            assertFalse(chain.applyParser("x", in -> ""));
            assertEquals("{\"v\":1}", chain.getStoredValue());
        } finally {
            server.stop(0);
        }
    }

    /** App start ran the queue: a run within 5 s of it is dropped, one after is queued again. */
    @Test
    public void runQueueKeepsOnePendingRunFor5s() throws Exception {
        ParserChain chain = ParserChain.getInstance(app);
        // The handler field is private, so reflection is the only way the test can look at its
        // queued messages.
        Field field = ParserChain.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(chain);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        assertTrue(handler.hasMessages(1050721));
        main.idleFor(Duration.ofSeconds(3));
        // This call comes 3 s after the run queued at start and adds nothing. At 5 s the start run
        // fires, and no message is left.
        chain.runQueue();
        main.idleFor(Duration.ofSeconds(2));
        assertFalse(handler.hasMessages(1050721));
        chain.runQueue();
        // Once nothing is pending, a new call queues a run again.
        assertTrue(handler.hasMessages(1050721));
    }
}
