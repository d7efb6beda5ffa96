package app.clean.model;

/**
 * 可清理项
 */
public abstract class BaseCleanable implements Cleanable {
}
