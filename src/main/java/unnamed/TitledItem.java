/*
 * Declares one method that supplies a title as a CharSequence.
 */
package unnamed;

public interface TitledItem {
    CharSequence getTitle();
}
