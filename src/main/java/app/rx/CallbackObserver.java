/*
 * Wraps an optional Observer so that each subscription is tracked in a shared CompositeDisposable,
 * and forwards every event to the wrapped observer.
 */
package app.rx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observer;

public class CallbackObserver<T> extends DisposableObserver<T> {
	@NonNull
	private CompositeDisposable disposables;

	@Nullable
	private Observer<T> callback;

	public CallbackObserver(@NonNull CompositeDisposable compositeDisposable, @Nullable Observer<T> callback) {
		this.disposables = compositeDisposable;
		this.callback = callback;
	}

	@Override
	public void onNext(T o) {
		if (callback != null) {
			callback.onNext(o);
		}
	}

	@Override
	protected void onStart() {
		// Registering here lets whoever clears the composite cancel the request. The remove on
		// completion or error also disposes this observer.
		disposables.add(this);
		if (callback != null) {
			callback.onSubscribe(this);
		}
	}

	@Override
	public void onComplete() {
		if (callback != null) {
			callback.onComplete();
		}
		//当请求结束后，默认在请求列表中删除请求
		disposables.remove(this);
	}

	@Override
	public void onError(Throwable e) {
		if (callback != null) {
			callback.onError(e);
		}
		//当请求错误后，默认在请求列表中删除请求
		disposables.remove(this);
	}

}
