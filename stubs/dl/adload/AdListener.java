// Stand-in for the ad loader's callback: the load's result, null when no ad came.
package dl.adload;

import androidx.annotation.Nullable;

public interface AdListener {
    void onAdLoaded(@Nullable AdPayload entity);
}
