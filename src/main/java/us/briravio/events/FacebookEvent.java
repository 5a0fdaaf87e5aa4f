/*
 * Data-free marker event, so posting its type is the whole message.
 */
package us.briravio.events;

public class FacebookEvent {

    public FacebookEvent() {
    }
}
