// Stand-in for the ad library's config holder: tells the ad events where the ad config in use came
// from (here always the bundled one, no ad server is asked).
package dl.ads;

public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public String getFrom() {
        return "default";
    }
}
