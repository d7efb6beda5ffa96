/*
 * Wraps a list of locations with a status and an optional text message. It is built only through
 * the error, loading and success factories, which differ just in the status they pass.
 */
package app.location.result;

import androidx.annotation.NonNull;

import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.resource.Resource;

import java.util.List;

public class LocationListResource extends Resource<List<Location>> {

    /**
     * Message kept alongside the status; nothing requires it to be non-null, so getMessage may
     * return null.
     */
    private final String msg;

    protected LocationListResource(@NonNull List<Location> data, @NonNull Status status, String msg) {
        super(data, status);
        this.msg = msg;
    }

    public static LocationListResource error(List<Location> data, String msg) {
        return new LocationListResource(data, Status.ERROR, msg);
    }

    public static LocationListResource loading(List<Location> data, String msg) {
        return new LocationListResource(data, Status.LOADING, msg);
    }

    public static LocationListResource success(List<Location> data, String msg) {
        return new LocationListResource(data, Status.SUCCESS, msg);
    }

    public String getMessage() {
        return msg;
    }
}
