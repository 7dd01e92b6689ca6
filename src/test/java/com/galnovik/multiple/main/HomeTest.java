/*
 * Robolectric tests for the home activity on an 800x480 landscape screen. One test sets the drone
 * type through a system property and waits, idling the main looper, until the plane name appears.
 * It checks the version label and then switches tabs, asserting which fragment is shown and which
 * is hidden. The other test covers the enter button, which only requests permissions until they
 * are granted and then starts the flight activity and finishes. Each test must assign controller,
 * because tearDown winds it down.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrovik.lw065.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home screen: its tabs, the version, the drone type and the way into the flight screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        // Throws if a test left controller null; pausing, stopping and destroying the activity
        // releases it before the next test.
        controller.pause().stop().destroy();
        System.clearProperty("drone.followType");
    }

    /**
     * Visible means added to the activity, not hidden by a transaction, and with its view created;
     * null counts as not shown.
     */
    private static boolean shown(Fragment f) {
        return f != null && f.isAdded() && !f.isHidden() && f.getView() != null;
    }

    /**
     * Returns the first fragment of the given type known to the activity's fragment manager, or
     * null if there is none.
     */
    private Fragment fragment(Class<?> type) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsVersionAndDroneType() throws Exception {
        System.setProperty("drone.followType", "28");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TextView plane = home.findViewById(R.id.plane_name);
        long deadline = System.currentTimeMillis() + 5000;
        // The name arrives through work posted to the main looper, so each 20 ms pause also idles
        // the looper. The wait is capped at 5 s, and the assertion below reports a miss.
        while (!"VT770".contentEquals(plane.getText()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("VT770", plane.getText().toString());
        // The label is "V_" followed by the installed package's versionName.
        assertEquals("V_" + home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName,
                ((TextView) home.findViewById(R.id.version)).getText().toString());
        assertTrue(shown(fragment(DroneFragment.class)));

        home.findViewById(R.id.home_pic_btn).performClick();
        // Idling runs the pending fragment transaction; the old tab's fragment is hidden, not
        // removed, so fragment() still finds it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(fragment(PlaybackFragment.class)));
        assertTrue(fragment(DroneFragment.class).isHidden());

        home.findViewById(R.id.home_help_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(fragment(MoreFragment.class)));
        ImageView help = fragment(MoreFragment.class).getView().findViewById(R.id.home_help_im);
        BitmapDrawable picture = (BitmapDrawable) help.getDrawable();
        // the portrait picture is shown turned on its side
        assertTrue(picture.getBitmap().getWidth() > picture.getBitmap().getHeight());

        home.findViewById(R.id.home_device_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(fragment(DroneFragment.class)));
        assertTrue(fragment(MoreFragment.class).isHidden());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_widget).getVisibility());
    }

    @Test
    public void enterOpensTheFlightScreenOnceAllowed() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.re_enter_device).performClick();
        // not yet allowed: the tap only asks for the permissions again
        Intent next;
        // Drains every started intent. Each must be a permission request, and the loop also passes
        // when none were started.
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        }

        // the user allows them in the system's dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(home.needPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as allowed.
        int[] granted = new int[home.needPermissions.length];
        home.onRequestPermissionsResult(0, home.needPermissions, granted);
        home.findViewById(R.id.re_enter_device).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(LW93MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
