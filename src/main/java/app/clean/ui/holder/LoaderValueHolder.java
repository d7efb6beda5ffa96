package app.clean.ui.holder;

import dl.task.Disposable;
import dl.task.LocationRequest;

public class LoaderValueHolder<T extends HolderTag> implements ValueHolder<T> {
    protected LocationRequest loader;

    public T value;

    protected void releaseLoader() {
        if (loader != null) {
            loader.clear();
        }
    }

    protected void attachLoader(Disposable disposable) {
        if (loader == null) {
            loader = new LocationRequest();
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
