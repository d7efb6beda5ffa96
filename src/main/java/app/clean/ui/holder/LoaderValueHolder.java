/*
 * ValueHolder that also tracks RxJava subscriptions tied to the held value, so clear drops both
 * together.
 */
package app.clean.ui.holder;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

public class LoaderValueHolder<T extends HolderTag> implements ValueHolder<T> {
    protected CompositeDisposable loader;

    public T value;

    protected void releaseLoader() {
        if (loader != null) {
            // CompositeDisposable.clear disposes the current subscriptions but keeps the container
            // usable, so attachLoader can keep adding to it afterwards.
            loader.clear();
        }
    }

    protected void attachLoader(Disposable disposable) {
        // The container is created lazily on first attach; before that, releaseLoader does
        // nothing.
        if (loader == null) {
            loader = new CompositeDisposable();
        }
        loader.add(disposable);
    }

    @Override
    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public void clear() {
        value = null;
        releaseLoader();
    }
}
