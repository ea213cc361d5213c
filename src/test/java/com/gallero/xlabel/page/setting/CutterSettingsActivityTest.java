/*
 * Drives the cutter settings screen through Robolectric and checks the integer it stores in Hawk
 * under "cutter_after_copies" and what it shows when opened again. Mode 2 with a copy count stores
 * that count. Mode 1 stores 1. Turning both modes off stores 0. Mode 2 with an empty count leaves
 * the stored value unchanged. Each check reads Hawk only after pause, stop and destroy, so these
 * tests do not pin which of those steps writes the value.
 */
package com.gallero.xlabel.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CutterSettingsActivityTest {

    /**
     * setup() runs create, start and resume, so the screen's views are bound and its saved state
     * is loaded before a test touches them.
     */
    private ActivityController<CutterSettingsActivity> open() {
        return Robolectric.buildActivity(CutterSettingsActivity.class).setup();
    }

    @Test
    public void mode2WithCopiesIsStoredAndShownAgain() {
        ActivityController<CutterSettingsActivity> controller = open();
        CutterSettingsActivity activity = controller.get();
        // Turning mode 2 on must reveal the copies layout; without it the count field is not
        // visible to the user.
        activity.mCutterMode2.performClick();
        assertEquals(View.VISIBLE, activity.mLayoutCutterCopy.getVisibility());
        activity.mCutterCopies.setText("3");
        controller.pause().stop().destroy();
        // The default of 0 means a 3 here can only come from what the screen stored.
        assertEquals(3, (int) Hawk.get("cutter_after_copies", 0));

        CutterSettingsActivity reopened = open().get();
        assertTrue(reopened.mCutterMode2.isSwitch());
        assertFalse(reopened.mCutterMode1.isSwitch());
        assertEquals("3", reopened.mCutterCopies.getText().toString());
    }

    @Test
    public void mode1TurnsMode2OffAndBothOffStoresZero() {
        // Starting from 3 makes the mode-1 click prove that it overwrites a stored copy count
        // rather than keeping it.
        Hawk.put("cutter_after_copies", 3);
        ActivityController<CutterSettingsActivity> controller = open();
        CutterSettingsActivity activity = controller.get();
        activity.mCutterMode1.performClick();
        assertFalse(activity.mCutterMode2.isSwitch());
        // The layout becomes INVISIBLE, not GONE, so it still takes its space in the screen's
        // layout.
        assertEquals(View.INVISIBLE, activity.mLayoutCutterCopy.getVisibility());
        controller.pause().stop().destroy();
        assertEquals(1, (int) Hawk.get("cutter_after_copies", 0));

        controller = open();
        // The reopened screen loads the stored 1 with mode 1 on, so this click turns mode 1 off
        // and leaves both modes off.
        controller.get().mCutterMode1.performClick();
        controller.pause().stop().destroy();
        // The default is -1 here so that a stored 0 cannot be confused with a missing key.
        assertEquals(0, (int) Hawk.get("cutter_after_copies", -1));
    }

    @Test
    public void mode2WithNoCopiesKeepsTheStoredSetting() {
        Hawk.put("cutter_after_copies", 1);
        ActivityController<CutterSettingsActivity> controller = open();
        controller.get().mCutterMode2.performClick();
        // An empty count with mode 2 on does not overwrite the stored setting, so the 1 stays.
        controller.get().mCutterCopies.setText("");
        controller.pause().stop().destroy();
        assertEquals(1, (int) Hawk.get("cutter_after_copies", 0));
    }
}
