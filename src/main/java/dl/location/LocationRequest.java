package dl.location;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Handle of the pending work of a request: stop() cancels it and keeps the handle usable,
 * release() cancels it for good.
 */
public class LocationRequest {
    private final CompositeDisposable pending = new CompositeDisposable();

    public void stop() {
        pending.clear();
    }

    public void release() {
        pending.dispose();
    }
}
