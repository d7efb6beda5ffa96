/*
 * Formats a millisecond timestamp with a caller-given SimpleDateFormat pattern in the device's
 * default locale.
 */
package app.weather.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtils {

    public static String format(String pattern, long number) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return simpleDateFormat.format(number);
    }
}
