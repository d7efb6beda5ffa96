/*
 * Adds no members; behaves exactly like CacheGroup apart from type.
 */
package app.clean.model;

public class OtherCacheGroup extends CacheGroup {
}
