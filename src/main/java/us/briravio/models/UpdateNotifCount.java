package us.briravio.models;

/**
 * Carries no data; its type alone is the signal that the unread count stored under "notifCount"
 * has changed.
 */
public class UpdateNotifCount {
}
