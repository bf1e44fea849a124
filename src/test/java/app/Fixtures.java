package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.config.ConfigManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared test helpers: fresh singletons, a config, the main looper, the log, a local HTTP server. */
public final class Fixtures {

    /** A 1x1 PNG. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private static final String[] STATICS = {
            "app.config.ConfigManager#instance", "app.ads.api.AdManager#instance",
            "app.report3.EventReporter#instance", "app.report.EventDispatcher#sInstance",
            "app.ads.policy.FrequencyCapper#instance", "app.sync.ParserChain#sInstance",
            "com.veltania.tradapter.report.Reporter#instance", "app.core.SdkFacade#provider",
            "com.veltania.tradapter.Vb#currentActivityName"};

    private Fixtures() {
    }

    /**
     * Singletons outlive a test in Robolectric, holding its application. App.onCreate sets them up
     * for the next test before its @Before runs, so each test class calls this in an @After.
     */
    public static void reset() {
        try {
            for (String entry : STATICS) {
                String[] parts = entry.split("#");
                Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field ready = Class.forName("app.core.SdkFacade").getDeclaredField("ready");
            ready.setAccessible(true);
            ready.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts a config of the bundled file's form in place of the bundled one. */
    public static ConfigManager config(String json) throws Exception {
        ConfigManager manager = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
        manager.load(new JSONObject(json));
        return manager;
    }

    /** A placement of the config's "placements": its key is its placement id, its steps are JSON objects. */
    public static String placement(String key, String format, String... steps) {
        return "\"" + key + "\":{\"placementId\":\"" + key + "\",\"format\":\"" + format
                + "\",\"stepDelay\":50,\"timeout\":1000,\"steps\":[" + String.join(",", steps) + "]}";
    }

    /** Moves the main looper's clock on and runs what is due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity intent started last, taken off the list. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Runs the main looper (background work posts to it) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A server on 127.0.0.1 that answers /*.png with {@link #PNG}; the rest with the body given. */
    public static HttpServer server(final String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = exchange.getRequestURI().getPath().endsWith(".png") ? PNG : body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A step's callback, made as the waterfall makes it, that records what its adapter tells it. */
    public static class Recorder extends AdLoadCallback {

        private final List<String> got;

        public Recorder(List<String> got, String network, String unitId, String format) {
            super("k", network, unitId, format, null);
            this.got = got;
        }

        @Override public void onPrimaryFailed(int code) { got.add("primary " + code); }
        @Override public void onSecondaryFailed(int code) { got.add("secondary " + code); }
        @Override public void onTertiaryFailed(int code) { got.add("tertiary " + code); }
        @Override public void onTertiaryError(AdError error) { got.add("error " + error); }
        @Override public void onLoaded() { got.add("loaded"); }
        @Override public void onReady() { got.add("ready"); }
        @Override public void onPrepared() { got.add("prepared"); }
        @Override public void onAdShown() { got.add("shown"); }
        @Override public void onAdStarted() { got.add("started"); }
        @Override public void onAdRewarded() { got.add("rewarded"); }
        @Override public void onAdClosed() { got.add("closed"); }
    }
}
