/*
 * Adds no members; behaves exactly like KeyCleanGroup apart from type.
 */
package app.clean.model;

public class SecondKeyGroup extends KeyCleanGroup {
}
