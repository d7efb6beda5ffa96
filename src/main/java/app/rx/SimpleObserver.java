/*
 * Splits stream events into two callbacks: non-null items go to onSuccess, while null items and
 * errors go to onFailure, whose message may be null for an error.
 */
package app.rx;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer 封装了一下 onNext, onError, onCompleted
 */
public abstract class SimpleObserver<T> extends DisposableObserver<T> {

	public abstract void onSuccess(T data);

	public abstract void onFailure(String msg);

	@Override
	public void onNext(T data) {
		if (data == null) {
			onFailure("data is null");
		} else {
			onSuccess(data);
		}
	}

	@Override
	public void onError(Throwable e) {
		onFailure(e.getMessage());
	}

	@Override
	public void onComplete() {
	}
}
