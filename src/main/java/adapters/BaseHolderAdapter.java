/*
 * Declares an empty abstract class in the adapters package, with no members.
 */
package adapters;

public abstract class BaseHolderAdapter {
}
