/*
 * Adds no members; behaves exactly like CleanItem apart from type.
 */
package app.clean.model;

public class ExtraCleanItem extends CleanItem {
}
