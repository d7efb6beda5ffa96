/*
 * Wraps a single location with a status and two flags: whether it came from a cache and whether it
 * is stale. The two-argument error and loading factories delegate to the three-argument ones with
 * false as the last argument.
 */
package app.location.store;

import androidx.annotation.NonNull;

import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.resource.Resource;

public class LocationResource extends Resource<Location> {

    private final boolean stale;
    private final boolean fromCache;

    protected LocationResource(@NonNull Location data, @NonNull Status status, boolean fromCache, boolean hintRefresh, boolean isStale) {
        super(data, status);

        this.fromCache = fromCache;
        this.stale = isStale;
    }

    public static LocationResource error(@NonNull Location data, boolean fromCache) {
        return error(data, fromCache, false);
    }

    public static LocationResource loading(@NonNull Location data, boolean fromCache) {
        return loading(data, fromCache, false);
    }

    /**
     * Only success lets a caller set staleness; every error and loading resource is built with
     * stale set to false.
     */
    public static LocationResource success(@NonNull Location data, boolean fromCache, boolean isStale) {
        return new LocationResource(data, Status.SUCCESS, fromCache, false, isStale);
    }

    public static LocationResource error(Location data, boolean fromCache, boolean hintRefresh) {
        return new LocationResource(data, Status.ERROR, fromCache, hintRefresh, false);
    }

    public static LocationResource loading(@NonNull Location data, boolean fromCache, boolean hintRefresh) {
        return new LocationResource(data, Status.LOADING, fromCache, hintRefresh, false);
    }

    /**
     * Returns the flag given at construction, which each factory passes straight through from its
     * caller.
     */
    public boolean getFromCache() {
        return fromCache;
    }

    public boolean getStale() {
        return stale;
    }
}
