/*
 * Compares translation results with what the translation service at apy.url answers directly. The
 * helper service queries /translate itself and reduces the reply to a status, source and text
 * triple, or to REFUSED when the status is not 200 or the translation is empty. Other tests cover
 * refused input, a local server standing in for the service when the source is "**", and the exact
 * query URL that Vb.getQueryUrl builds.
 */
package com.veltania.tradapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.Fixtures;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Needs the APY service at apy.url (see README). */
@RunWith(RobolectricTestRunner.class)
public class TranslateResultTest {

    /**
     * The property is read once when the class loads. tearDown writes it back because
     * starsGoAsAuto points it at a local server.
     */
    private static final String BASE = System.getProperty("apy.url");
    /**
     * Triple for an input the service refuses: status 422 and two empty fields.
     */
    private static final String[] REFUSED = {"422", "", ""};

    @After
    public void tearDown() {
        System.setProperty("apy.url", BASE);
        Fixtures.reset();
    }

    /** What the service itself answers for the pair: {"200", from, text}, or REFUSED. */
    private static String[] service(String from, String to, String text) throws Exception {
        // URLEncoder turns "|" into %7C and spaces into "+". So "en|es" becomes en%7Ces, and
        // "Hello my friend" becomes Hello+my+friend.
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + "/translate?langpair="
                + URLEncoder.encode(from + "|" + to, "UTF-8") + "&q=" + URLEncoder.encode(text, "UTF-8")).openConnection();
        if (connection.getResponseCode() != 200) {
            return REFUSED;
        }
        try (InputStream in = connection.getInputStream()) {
            String translated = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("responseData").getString("translatedText");
            // An empty translatedText counts as refused even when the status is 200.
            return translated.isEmpty() ? REFUSED : new String[]{"200", from, translated};
        }
    }

    @Test
    public void translatesAsTheServiceDoes() throws Exception {
        String[] spanish = Va.translateResult("en", "es", "Hello my friend");
        assertEquals("200", spanish[0]);
        // The first element is checked on its own first, so an unreachable service fails here
        // rather than matching REFUSED on both sides.
        assertArrayEquals(service("en", "es", "Hello my friend"), spanish);
    }

    @Test
    public void emptyTextOrMissingPairIsRefused() throws Exception {
        assertArrayEquals(REFUSED, Va.translateResult("en", "es", ""));
        // Empty text is refused, and so is the en to fr pair, which this test expects the service
        // not to have.
        assertArrayEquals(REFUSED, Va.translateResult("en", "fr", "Hello"));
    }

    /** "**" goes as auto, which APY (no identifier) refuses: a service that answers it is passed on. */
    @Test
    public void starsGoAsAuto() throws Exception {
        HttpServer server = Fixtures.server("{\"responseData\":{\"translatedText\":\"Hola\"},\"responseStatus\":200}");
        try {
            System.setProperty("apy.url", Fixtures.url(server));
            // The result reports the source as auto and passes on the local server's text.
            assertArrayEquals(new String[]{"200", "auto", "Hola"}, Va.translateResult("**", "es", "Hello"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void queryUrl() {
        // Spaces appear as %20 here. The service helper's URLEncoder would have written them as
        // "+".
        assertEquals(BASE + "/translate?langpair=en%7Ces&q=Hello%20my%20friend",
                Vb.getQueryUrl("en", "Hello my friend", "es"));
    }
}
