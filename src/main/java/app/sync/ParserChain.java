package app.sync;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import common.net.HttpClient;

import app.log.Logger;

import app.storage.LocalStore;

import com.earch.sunny.StringCipher;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ParserChain {
    private static ParserChain sInstance;
    private static final String CONFIG_KEY = StringCipher.decode("");
    private static final String STATE_KEY = StringCipher.decode("");
    private static final String LAST_KEY = StringCipher.decode("");
    private static final String SOURCE_KEY = StringCipher.decode("");
    private final Context appContext;
    private static final Map<String, ResponseParser> parsers = new LinkedHashMap<String, ResponseParser>();
    static {
        parsers.put(StringCipher.decode(""), new JsonFieldParser());
        parsers.put(StringCipher.decode(""), new JsonParser());
        parsers.put(StringCipher.decode(""), new BracketJsonParser());
    }
    private Handler handler = new Handler();

    private ParserChain(Context appContext) {
        this.appContext = appContext;
    }

    private static void createInstance(Context appContext) {
        synchronized (ParserChain.class) {
            if (sInstance == null) {
                sInstance = new ParserChain(appContext);
            }
        }
    }

    public static ParserChain getInstance(Context context) {
        synchronized (ParserChain.class) {
            if (sInstance == null) {
                createInstance(context);
            }
        }
        return sInstance;
    }

    public String getStoredValue() {
        return LocalStore.getString(appContext, SOURCE_KEY);
    }

    public void runQueue() {
        // A pending marker message means a run started within the last 5 seconds
        if (handler.hasMessages(1050721)) {
            return;
        }
        handler.sendEmptyMessageDelayed(1050721, 5000);
        if (parsers == null) {
            return;
        }
        Set<Map.Entry<String, ResponseParser>> entries = parsers.entrySet();
        if (entries == null) {
            return;
        }
        Iterator iterator = entries.iterator();
        processNext(iterator);
    }

    void processNext(Iterator iterator) {
        if (!iterator.hasNext()) {
            return;
        }
        Map.Entry<String, ResponseParser> origin = (Map.Entry<String, ResponseParser>) iterator.next();
        if (origin == null) {
            return;
        }
        String uri = origin.getKey();
        ResponseParser parser = origin.getValue();
        if (TextUtils.isEmpty(uri) || parser == null) {
            return;
        }
        HttpClient.getInstance(appContext).request(uri, null, new ResponseCallback(this, parser, iterator));
    }

    static interface ResponseParser {
        public String parse(String input);
    }

    final boolean applyParser(String response, ResponseParser parser) {
        Logger.info(StringCipher.decode(""), StringCipher.decode("") + response);
        if (parser == null) {
            return false;
        }
        String result = parser.parse(response);
        Logger.info(StringCipher.decode(""), StringCipher.decode("") + result);
        if (TextUtils.isEmpty(result)) {
            return false;
        } else {
            LocalStore.putString(appContext, SOURCE_KEY, result);
            return true;
        }
    }

    private static class JsonFieldParser implements ResponseParser {
        @Override
        public String parse(String input) {
            try {
                JSONObject json = new JSONObject(input);
                String key = StringCipher.decode("");
                if (json.has(key)) {
                    return json.getString(key);
                }
            } catch (Exception e) {
                Logger.warn(StringCipher.decode(""), StringCipher.decode("") + e);
            }
            return null;
        }
    }

    private static class JsonParser implements ResponseParser {
        @Override
        public String parse(String input) {
            try {
                JSONObject json = new JSONObject(input);
                String key = StringCipher.decode("");
                if (json.has(key)) {
                    return json.getString(key);
                }
            } catch (Exception e) {
                Logger.warn(StringCipher.decode(""), StringCipher.decode("") + e);
            }
            return null;
        }
    }

    private static class BracketJsonParser implements ResponseParser {
        @Override
        public String parse(String input) {
            try {
                String kw = StringCipher.decode("");
                int start = input.indexOf(kw) + 1;
                int end = input.length() - 1;
                String extracted = input.substring(start, end);
                extracted = extracted.trim();
                JSONObject json = new JSONObject(extracted);
                String key = StringCipher.decode("");
                if (json.has(key)) {
                    return json.getString(key);
                }
            } catch (Exception e) {
                Logger.warn(StringCipher.decode(""), StringCipher.decode("") + e);
            }
            return null;
        }
    }

}
