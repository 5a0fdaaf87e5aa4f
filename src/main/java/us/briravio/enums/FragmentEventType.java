/*
 * Selects whether SpiritualActivity.setFragment adds or replaces the fragment.
 */
package us.briravio.enums;

public enum FragmentEventType {
    ADD, REPLACE
}
