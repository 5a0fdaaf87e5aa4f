/*
 * Empty event class, so subscribers react only to its type.
 */
package us.briravio.events;

public class StopMusicEvent {
    public StopMusicEvent() {
    }
}
