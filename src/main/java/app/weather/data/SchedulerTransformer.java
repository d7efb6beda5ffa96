/*
 * Applied with compose, this moves subscription and disposal of the upstream onto the io
 * scheduler. It delivers every event on the Android main thread, so observers can touch the UI
 * directly.
 */
package app.weather.data;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformer<T> implements ObservableTransformer<T, T> {
	public static <T> SchedulerTransformer<T> create() {
		return new SchedulerTransformer<>();
	}

	@Override
	public ObservableSource<T> apply(Observable<T> upstream) {
		return upstream.subscribeOn(Schedulers.io())
		               .unsubscribeOn(Schedulers.io())
		               .observeOn(AndroidSchedulers.mainThread());
	}
}
