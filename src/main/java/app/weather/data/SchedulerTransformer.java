package app.weather.data;

import dl.android.AndroidSchedulers;
import dl.reactive.Observable;
import dl.reactive.ObservableSource;
import dl.reactive.ObservableTransformer;
import dl.schedulers.ThreadSchedulers;

/**
 * Subscribes and disposes on the io scheduler, and delivers events on the Android main thread.
 * Observers may therefore touch UI directly.
 */
public class SchedulerTransformer<T> implements ObservableTransformer<T, T> {
	public static <T> SchedulerTransformer<T> create() {
		return new SchedulerTransformer<>();
	}

	@Override
	public ObservableSource<T> apply(Observable<T> upstream) {
		return upstream.subscribeOn(ThreadSchedulers.io())
		               .unsubscribeOn(ThreadSchedulers.io())
		               .observeOn(AndroidSchedulers.mainThread());
	}
}
