/*
 * Marker event with no fields, so only its type carries meaning.
 */
package us.briravio.events;

public class DownloadEvent {
    public DownloadEvent() {

    }
}
