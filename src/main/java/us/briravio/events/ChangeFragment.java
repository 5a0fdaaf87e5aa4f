/*
 * Event asking a host to show a fragment, carrying how to show it (fragmentEventType), whether to
 * clear history, whether to add the change to the back stack, an optional tag and animation
 * settings. Every constructor defaults the type to REPLACE unless one is passed. Where
 * clearHistory is given, backStack becomes its negation, so clearing history also skips the back
 * stack. Only the five-argument constructor sets both independently. The animation setters return
 * this so they can be chained onto a constructor call.
 */
package us.briravio.events;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import us.briravio.enums.FragmentEventType;

public class ChangeFragment extends BaseEvent {

    public Fragment fragment;
    public FragmentEventType fragmentEventType;
    public boolean clearHistory;
    public boolean backStack;
    /**
     * True means the default animation is used, and both setAnimations overloads turn it off when
     * custom resources are supplied.
     */
    public boolean animation = true;
    public int entranceAnimation;
    public int exitAnimation;
    public int reverseEntranceAnimation;
    public int reverseExitAnimation;
    /**
     * Set when entrance and exit resources are supplied; customAnimationReverse is set only when
     * the reverse pair is supplied as well.
     */
    public boolean customAnimation = false;
    public boolean customAnimationReverse = false;
    /**
     * Null unless a tag-taking constructor is used.
     */
    public String tag = null;

    public ChangeFragment(Fragment fragment) {
        this.fragment = fragment;
        fragmentEventType = FragmentEventType.REPLACE;
        clearHistory = false;
        backStack = true;
    }

    public ChangeFragment(Fragment fragment, boolean clearHistory) {
        this.fragment = fragment;
        fragmentEventType = FragmentEventType.REPLACE;
        this.clearHistory = clearHistory;
        // For example, clearHistory = true gives backStack = false.
        backStack = !clearHistory;
    }

    public ChangeFragment(Fragment fragment, FragmentEventType fragmentEventType) {
        this.fragment = fragment;
        this.fragmentEventType = fragmentEventType;
        clearHistory = false;
        backStack = true;
    }

    public ChangeFragment(Fragment fragment, FragmentEventType fragmentEventType, boolean clearHistory) {
        this.fragment = fragment;
        this.fragmentEventType = fragmentEventType;
        this.clearHistory = clearHistory;
        backStack = !clearHistory;
    }

    public ChangeFragment(Fragment fragment, FragmentEventType fragmentEventType, boolean clearHistory, boolean backStack) {
        this.fragment = fragment;
        this.fragmentEventType = fragmentEventType;
        this.clearHistory = clearHistory;
        this.backStack = backStack;
    }


    public ChangeFragment(Fragment fragment, boolean clearHistory, String tag) {
        this.fragment = fragment;
        fragmentEventType = FragmentEventType.REPLACE;
        this.clearHistory = clearHistory;
        backStack = !clearHistory;
        this.tag = tag;
    }

    public ChangeFragment(Fragment fragment,String tag) {
        this.fragment = fragment;
        fragmentEventType = FragmentEventType.REPLACE;
        this.clearHistory = false;
        backStack = true;
        this.tag = tag;
    }

    public ChangeFragment(Fragment fragment,FragmentEventType fragmentEventType, String tag) {
        this.fragment = fragment;
        this.fragmentEventType = fragmentEventType;
        this.clearHistory = false;
        backStack = true;
        this.tag = tag;
    }

    /**
     * @param entranceAnimation start animation res-id
     * @param exitAnimation     exit animation res-id
     * @return this event including the animations
     */
    public ChangeFragment setAnimations(int entranceAnimation, int exitAnimation) {
        animation = false;
        customAnimation = true;
        this.entranceAnimation = entranceAnimation;
        this.exitAnimation = exitAnimation;
        return this;
    }

    /**
     * All four keys must be present, because a missing key returns null and unboxing it into an
     * int field throws NullPointerException.
     */
    public ChangeFragment setAnimations(HashMap<String, Integer> animations) {
        animation = false;
        customAnimation = true;
        customAnimationReverse = true;
        this.entranceAnimation = animations.get("entranceAnimation");
        this.exitAnimation = animations.get("exitAnimation");
        this.reverseEntranceAnimation = animations.get("reverseEntranceAnimation");
        this.reverseExitAnimation = animations.get("reverseExitAnimation");
        return this;
    }

    /**
     * Clears all three animation flags, so neither the default nor a custom animation is
     * requested.
     */
    public ChangeFragment disableAnimation() {
        animation = false;
        customAnimation = false;
        customAnimationReverse = false;
        return this;
    }

}
