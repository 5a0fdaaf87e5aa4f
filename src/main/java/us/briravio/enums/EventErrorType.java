/*
 * Lists three error kinds: exception, retrofit error and plain message.
 */
package us.briravio.enums;

public enum EventErrorType {
    EXCEPTION, RETROFIT_ERROR,MESSAGE
}
