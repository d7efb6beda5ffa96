/*
 * Empty marker interface bounding the types LoaderValueHolder may hold.
 */
package app.clean.ui.holder;

public interface HolderTag {
}
