/*
 * Event requesting a fragment pop, optionally naming a tag. The constructors are private, so
 * instances come only from the two static pop factories. tag stays null unless the tag-taking
 * factory is used.
 */
package us.briravio.events;

public class PopFragmentEvent extends BaseEvent {

    private PopFragmentEvent() {
    }

    private PopFragmentEvent(String tag) {
        this.tag=tag;
    }

    public String tag=null;

    public static PopFragmentEvent pop() {
        return new PopFragmentEvent();
    }

    public static PopFragmentEvent pop(String tag){
        return new PopFragmentEvent(tag);
    }

}
