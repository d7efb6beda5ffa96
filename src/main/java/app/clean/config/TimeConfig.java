/*
 * Shared timing values and formatters, initialized in textual order when the class loads.
 */
package app.clean.config;

import com.ido.cleaner.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class TimeConfig {
    // 解码结果未使用
    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    /**
     * The tag and both intervals are non-final, so callers can reassign them at runtime.
     */
    public static String DEFAULT_TAG = StringDecoder.decode("");

    // 6小时
    public static long CACHE_TTL = TimeUnit.HOURS.toMillis(6);
    // 3小时
    public static long RETRY_INTERVAL = TimeUnit.HOURS.toMillis(3);

    /**
     * 日期格式化工具
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(StringDecoder.decode(""));

    /**
     * 时间格式化工具
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(StringDecoder.decode(""));

}
