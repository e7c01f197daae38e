package com.dormelia.bplay;

import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric's own TabHost shadow looks the tab widget up in the activity, so a TabHost in a
 * list header that is not attached yet has none; a device finds it inside the TabHost.
 */
@Implements(TabHost.class)
public class TabHostShadow extends org.robolectric.shadows.ShadowTabHost {
    @RealObject
    TabHost realTabHost;

    /**
     * Replaces the parent shadow's lookup. The result is null when no child has the tabs id.
     */
    @Implementation
    public TabWidget getTabWidget() {
        return (TabWidget) realTabHost.findViewById(android.R.id.tabs);
    }
}
