/*
 * Marker event holding no data, so only its type is meaningful.
 */
package us.briravio.events;

public class YoutubeEvent {

    public YoutubeEvent() {
    }
}
