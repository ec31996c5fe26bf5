/*
 * Checks that recreating the main screen after switching to the last tab keeps that tab selected
 * with exactly one fragment view in the container, and that switching afterwards still leaves
 * exactly one.
 */
package com.telnelia.doctor;

import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends RunningApp {

    @Test
    public void recreatedMainScreenKeepsItsTabAndOneScreen() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        select(controller.get(), "更多");
        // recreate destroys the activity and builds a new one, so MainActivity has to find its
        // fragments again by their title tags.
        MainActivity main = controller.recreate().get();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.main_container);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabs);
        assertEquals(1, container.getChildCount());
        assertEquals("更多", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        select(main, "随访");
        assertEquals(1, container.getChildCount());
    }
}
