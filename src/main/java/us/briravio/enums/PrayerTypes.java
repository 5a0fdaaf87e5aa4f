/*
 * Names six prayer types; declaration order fixes their ordinal values.
 */
package us.briravio.enums;

public enum PrayerTypes {
    MATINS, THIRD, SIXTH, NINTH, SUNSET, RETIRING
}
