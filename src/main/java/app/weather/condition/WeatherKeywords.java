/*
 * Holds one constant string of space-separated keywords, typed as CharSequence.
 */
package app.weather.condition;

public class WeatherKeywords {

    public static final CharSequence keywords = "speed weather location";

}
