/*
 * Event with no data, where the type itself is the signal.
 */
package us.briravio.events;

public class SendEmailEvent {

    public SendEmailEvent() {
    }
}
