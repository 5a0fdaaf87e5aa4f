/*
 * Event carrying a title string and a value string, set once when built.
 */
package us.briravio.events;

public class NotifEvent {
    public String title;
    public String value;

    public NotifEvent(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
