package us.briravio;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part, not a test: lets TabHost run its own framework code under Robolectric. Robolectric's
 * default ShadowTabHost keeps tab specs to itself and never puts the tab indicators into the
 * TabWidget, so screens that style their tabs (getTabWidget().getChildTabViewAt(i)) would fail.
 * Use with @Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpec.class}) or "shadows=" in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    /** The same for TabSpec, whose setIndicator the default shadow keeps from the real TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
