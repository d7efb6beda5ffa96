/*
 * Two-step contract: setValue fills the holder and clear empties it.
 */
package app.clean.ui.holder;

/**
 * 值持有者，可进行数据装填
 */
public interface ValueHolder<T> {
    void setValue(T value);

    void clear();
}
