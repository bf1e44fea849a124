/*
 * Decides whether the current device passes targeting lists from ad configuration, by reading
 * stored values through LocalStore and comparing each with a list. isAllowed is an allow-list
 * check that is bypassed when verbose logging is enabled for a fixed tag; the three group methods
 * share one rule in which unprefixed entries form an allow list and, only when there are none,
 * prefixed entries form an exclusion list. The instance holds just the context used for every
 * read.
 */
package app.ads.policy;

import android.content.Context;
import android.util.Log;

import app.log.Logger;
import app.storage.LocalStore;
import com.earch.sunny.StringCipher;

import java.util.ArrayList;
import java.util.List;

public class TargetFilter {

    private Context context;

    public TargetFilter(Context ctx) {
        context = ctx;
    }

    /**
     * 检查当前目标值是否在允许列表中。
     *
     * <p>如果对应标签的 {@link Log#VERBOSE} 日志级别可用，
     * 则始终返回 true。</p>
     *
     * @param validDeviceIds 允许的值列表，为 null 时不做限制
     * @return 如果当前值被允许则返回 true
     */
    public boolean isAllowed(List<String> validDeviceIds) {
        String tagDev = StringCipher.decode("");
        // VERBOSE 日志级别可用 => 允许
        boolean isVerbose = Log.isLoggable(tagDev, Log.VERBOSE);
        Logger.debug(StringCipher.decode(""), StringCipher.decode("") + isVerbose);
        if (isVerbose) {
            return true;
        }

        String deviceId = readPrimaryTarget();
        Logger.debug(StringCipher.decode(""), StringCipher.decode("") + deviceId);
        // A null list allows everything, but an empty list rejects every value, since contains is
        // then false.
        return validDeviceIds == null || validDeviceIds.contains(deviceId);
    }

    /**
     * 组 B：按列表匹配当前值。
     *
     * @param invalidDeviceIds 无前缀的值为允许列表；若没有无前缀的值，带前缀的值为排除列表
     * @return 如果当前值通过匹配则返回 true
     */
    public boolean matchesGroupB(List<String> invalidDeviceIds) {
        String deviceId = readSecondaryTarget();
        Logger.debug(StringCipher.decode(""), StringCipher.decode("") + deviceId);
        if (invalidDeviceIds == null || invalidDeviceIds.isEmpty()) {
            // 列表为空 => 不做限制
            return true;
        }
        // 无前缀的值为允许列表，带前缀的值为排除列表
        List<String> plainIds = new ArrayList<>();
        List<String> encodedIds = new ArrayList<>();
        // Null entries are dropped; a list holding only nulls ends in the final branch and passes.
        for (String id : invalidDeviceIds) {
            if (id == null) {
                continue;
            }
            if (id.startsWith(StringCipher.decode(""))) {
                encodedIds.add(id);
            } else {
                plainIds.add(id);
            }
        }
        // Example: ["a", prefix+"b"] has a plain entry, so only value "a" passes and the prefixed
        // entry is ignored; [prefix+"b"] alone excludes only value "b".
        if (plainIds.size() > 0) {
            return plainIds.contains(deviceId);
        } else if (encodedIds.size() > 0) {
            // The prefix is prepended to the current value before the lookup; a null value becomes
            // the prefix followed by "null".
            return !encodedIds.contains(StringCipher.decode("") + deviceId);
        } else {
            return true;
        }
    }

    /**
     * 组 C：按列表匹配当前值。
     *
     * @param invalidDeviceIds 无前缀的值为允许列表；若没有无前缀的值，带前缀的值为排除列表
     * @return 如果当前值通过匹配则返回 true
     */
    public boolean matchesGroupC(List<String> invalidDeviceIds) {
        String attrValue = readTertiaryTarget();
        Logger.debug(StringCipher.decode(""), StringCipher.decode("") + attrValue);
        if (invalidDeviceIds == null || invalidDeviceIds.isEmpty()) {
            // 列表为空 => 不做限制
            return true;
        }
        // 无前缀的值为允许列表，带前缀的值为排除列表
        List<String> plainIds = new ArrayList<>();
        List<String> encodedIds = new ArrayList<>();
        for (String id : invalidDeviceIds) {
            if (id == null) {
                continue;
            }
            if (id.startsWith(StringCipher.decode(""))) {
                encodedIds.add(id);
            } else {
                plainIds.add(id);
            }
        }
        // Same rule as group B, applied to the value from readTertiaryTarget.
        if (plainIds.size() > 0) {
            return plainIds.contains(attrValue);
        } else if (encodedIds.size() > 0) {
            return !encodedIds.contains(StringCipher.decode("") + attrValue);
        } else {
            return true;
        }
    }

    /**
     * 组 D：按列表匹配当前值。
     *
     * @param invalidDeviceIds 无前缀的值为允许列表；若没有无前缀的值，带前缀的值为排除列表
     * @return 如果当前值通过匹配则返回 true
     */
    public boolean matchesGroupD(List<String> invalidDeviceIds) {
        String deviceCode = readQuaternaryTarget();
        Logger.debug(StringCipher.decode(""), StringCipher.decode("") + deviceCode);
        if (invalidDeviceIds == null || invalidDeviceIds.isEmpty()) {
            // 列表为空 => 不做限制
            return true;
        }
        // 无前缀的值为允许列表，带前缀的值为排除列表
        List<String> plainIds = new ArrayList<>();
        List<String> encodedIds = new ArrayList<>();
        for (String id : invalidDeviceIds) {
            if (id == null) {
                continue;
            }
            if (id.startsWith(StringCipher.decode(""))) {
                encodedIds.add(id);
            } else {
                plainIds.add(id);
            }
        }
        // Same rule as group B, applied to the value from readQuaternaryTarget.
        if (plainIds.size() > 0) {
            return plainIds.contains(deviceCode);
        } else if (encodedIds.size() > 0) {
            return !encodedIds.contains(StringCipher.decode("") + deviceCode);
        } else {
            return true;
        }
    }

    // ------------------------------------------------------------------
    // 私有数据获取
    // ------------------------------------------------------------------

    /**
     * 读取主要目标值，失败时返回 null。
     */
    private String readPrimaryTarget() {
        try {
            // Any exception becomes null; isAllowed then passes only with a null list or one that
            // contains null.
            return LocalStore.readString(context, StringCipher.decode(""));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取组 B 的目标值。
     */
    private String readSecondaryTarget() {
        // Unlike the other readers this has no try/catch, so a failure while reading propagates
        // out of matchesGroupB.
        return LocalStore.readValue(context);
    }

    /**
     * 读取组 C 的目标值，失败时返回 null。
     */
    private String readTertiaryTarget() {
        try {
            // Reads through the same LocalStore call as readPrimaryTarget; exceptions become null.
            return LocalStore.readString(context, StringCipher.decode(""));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取组 D 的目标值，失败时返回 null。
     */
    private String readQuaternaryTarget() {
        try {
            // Exceptions become null here, giving group D a null value to compare.
            return LocalStore.readAltValue(context);
        } catch (Exception e) {
            return null;
        }
    }
}
