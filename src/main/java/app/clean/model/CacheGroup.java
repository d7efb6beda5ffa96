/*
 * CleanGroup subtype adding no members; behaves exactly as its parent.
 */
package app.clean.model;

public class CacheGroup extends CleanGroup {
}
