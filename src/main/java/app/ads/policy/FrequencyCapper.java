/*
 * Keeps a per-placement impression count and a count start time in local storage, and decides
 * whether an ad may be served. shouldServe first zeroes the count once more than a day has passed
 * since the stored start time, then refuses when the count has reached the daily limit, then
 * applies a random sampling roll; recordImpression adds one for each shown ad. Both values live
 * under keys made of the placement ID plus a fixed suffix, and all callers share them through one
 * lazily created instance.
 */
package app.ads.policy;

import android.content.Context;
import android.text.TextUtils;

import app.ads.core.config.model.AdItem;
import app.log.Logger;
import app.storage.LocalStore;
import com.earch.sunny.StringCipher;

import java.util.Random;

public class FrequencyCapper {

    /** 本地存储键后缀。 */
    private static final String countSuffix = StringCipher.decode("");
    private static final String timestampSuffix = StringCipher.decode("");

    private static FrequencyCapper instance;

    private Context context;
    private Random random;

    private FrequencyCapper(Context ctx) {
        context = ctx;
        // Seeded with the creation time; this one generator serves every sampling roll of the
        // shared instance.
        random = new Random(System.currentTimeMillis());
    }

    public static FrequencyCapper getInstance(Context ctx) {
        synchronized (FrequencyCapper.class) {
            // Only the first call's context is kept; later calls return the existing instance
            // whatever context they pass.
            if (instance == null) {
                createInstance(ctx);
            }
        }
        return instance;
    }

    private static void createInstance(Context ctx) {
        synchronized (FrequencyCapper.class) {
            if (instance == null) {
                instance = new FrequencyCapper(ctx);
            }
        }
    }

    /**
     * 如果距离上次重置已超过 1 天，则清除频次计数器
     * 并重置计数起始时间。
     */
    private void resetIfDayPassed(String placementId) {
        long lastReset = getCapCountTs(placementId);
        long now = System.currentTimeMillis();
        long dayMillis = 24 * 60 * 60 * 1000L;
        // A never-set timestamp reads as 0, so the first check always counts as a day passed: the
        // count is zeroed and the start time set to now.
        boolean dayPassed = (now - lastReset) > dayMillis;

        if (dayPassed) {
            Logger.warn(StringCipher.decode(""),
                    StringCipher.decode("") + placementId);
            setCapCount(placementId, 0);
            setCapCountTs(placementId, now);
        }
    }

    /**
     * 读取指定广告位的频次计数，默认值为 0。
     */
    private long getCapCount(String placementId) {
        return LocalStore.getLong(context, countKey(placementId), 0L);
    }

    /**
     * 写入指定广告位的频次计数。
     */
    private void setCapCount(String placementId, long value) {
        LocalStore.putLong(context, countKey(placementId), value);
    }


    /**
     * 读取计数起始时间戳，默认值为 0。
     */
    private long getCapCountTs(String placementId) {
        return LocalStore.getLong(context, timestampKey(placementId), 0L);
    }

    /**
     * 写入计数起始时间戳。
     */
    private void setCapCountTs(String placementId, long value) {
        LocalStore.putLong(context, timestampKey(placementId), value);
    }

    /**
     * 构造计数存储键。
     */
    private String countKey(String placementId) {
        return placementId + countSuffix;
    }

    /**
     * 构造时间戳存储键。
     */
    private String timestampKey(String placementId) {
        return placementId + timestampSuffix;
    }

    /**
     * 记录一次广告展示，更新指定广告位的计数。
     *
     * @param placementId 展示广告的广告位 ID，为空时使用配置中的广告位 ID
     * @param item        当前请求的广告配置
     */
    public void recordImpression(String placementId, AdItem item) {
        if (item == null) {
            Logger.warn(StringCipher.decode(""), StringCipher.decode(""));
            return;
        }

        // An empty placementId falls back to the item's own ID, e.g. ("", item with ID "p1")
        // increments the count stored under "p1".
        String key = TextUtils.isEmpty(placementId) ? item.getPlacementId() : placementId;
        if (TextUtils.isEmpty(key)) {
            Logger.warn(StringCipher.decode(""), StringCipher.decode(""));
            return;
        }

        // The increment does not run the daily reset itself; the reset only happens when
        // shouldServe is next called.
        long current = getCapCount(key);
        setCapCount(key, current + 1);
        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + key + StringCipher.decode("") + (current + 1));
    }

    /**
     * 判断指定广告位是否已达到频次上限。
     *
     * @param placementId 要检查的广告位 ID
     * @param maxTimes    允许的最大展示次数
     * @return 如果计数达到上限则返回 true
     */
    public boolean isCapped(String placementId, int maxTimes) {
        long current = getCapCount(placementId);
        // A maxTimes of 0 or less always counts as capped, since the stored count starts at 0.
        return current >= maxTimes;
    }

    /**
     * 检查给定的 {@link AdItem} 是否应根据
     * 频次上限和抽样率规则当前可展示。
     *
     * @param item 要评估的广告配置
     * @return 如果应展示该广告则返回 true
     */
    public boolean shouldServe(AdItem item) {
        if (item == null) {
            Logger.warn(StringCipher.decode(""), StringCipher.decode(""));
            return false;
        }

        String key = item.getPlacementId();
        if (TextUtils.isEmpty(key)) {
            Logger.warn(StringCipher.decode(""), StringCipher.decode(""));
            return false;
        }

        // ---- 每日重置检查 -------------------------------------------------
        resetIfDayPassed(key);

        // ---- 频次上限检查 -------------------------------------------------
        if (isCapped(key, item.getDailyLimit())) {
            // Example: with a daily limit of 3 and a stored count of 3, requests are refused until
            // a day passes from the start time.
            Logger.warn(StringCipher.decode(""),
                    StringCipher.decode("") + key
                            + StringCipher.decode("") + item.getDailyLimit());
            return false;
        }

        // ---- 抽样率检查 ---------------------------------------------------
        if (!passesSample(item.getSamplePercent())) {
            Logger.warn(StringCipher.decode(""), StringCipher.decode(""));
            return false;
        }

        return true;
    }

    /**
     * 使用提供的百分比决定是否通过概率抽样。
     *
     * @param percent 1 到 100 之间的抽样百分比
     * @return 如果请求通过抽样则返回 true
     */
    public boolean passesSample(int percent) {
        // Percentages outside 1..100 never pass; 100 always passes because the roll is at most 99.
        if (percent <= 0 || percent > 100) {
            return false;
        }
        // nextInt(100) yields 0 to 99, so percent 30 passes on 30 of the 100 equally likely rolls.
        int roll = random.nextInt(100);
        return roll < percent;
    }
}
