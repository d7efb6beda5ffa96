// Stand-in for the ad loader: no ad network here, so a load ends at once with no ad (a null
// payload) for every listener.
package dl.adload;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final List<AdListener> listeners = new CopyOnWriteArrayList<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void addListener(AdListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AdListener listener) {
        listeners.remove(listener);
    }

    public void load() {
        for (AdListener listener : listeners) {
            listener.onAdLoaded(null);
        }
    }
}
