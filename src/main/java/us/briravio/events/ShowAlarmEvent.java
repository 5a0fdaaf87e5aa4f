/*
 * Event carrying a visibility value and the id of the view it targets.
 */
package us.briravio.events;

public class ShowAlarmEvent {
    public int visibility;
    public int viewId;

    public ShowAlarmEvent(int visibility, int viewId) {
        this.visibility = visibility;
        this.viewId = viewId;
    }
}
