/*
 * Adds no members; behaves exactly like AppCleanItem apart from type.
 */
package app.clean.model;

public class SpecialAppItem extends AppCleanItem {
}
