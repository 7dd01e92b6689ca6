/*
 * Robolectric tests for the help screens. They run on an 800x480 landscape screen with native
 * graphics, so views really draw. Each fragment is attached to a bare FragmentActivity, driven by
 * clicks and by synthetic swipes. The test then checks the visibility of its parts and the next
 * intent each host activity started. The second test also switches the drone library off and on
 * and points it at a temporary camera folder through a system property, which tearDown clears
 * again.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galnovik.lib.GalnovikLib;
import com.galnovik.lib.LWAPIManeger;
import com.ixrovik.lw065.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The help screens. Nothing in the app adds the two help fragments, so they are hosted in a plain
 * FragmentActivity; the web page and the media chooser are activities of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {
    /**
     * A fresh folder for each test, deleted afterwards; it backs the drone camera in the media
     * chooser test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The media chooser test sets this property, and clearing it keeps its camera folder from
        // leaking into later tests in the same JVM.
        System.clearProperty("drone.camera");
    }

    /**
     * setup() takes the host through create, start and resume. commitNow runs the transaction at
     * once, so onCreateView has already run and getView() is non-null when this returns.
     */
    private static View host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Pops the next started intent, so each call consumes one. An explicit intent yields its
     * target class name, an implicit one its data string (such as a navigation URI), and null
     * means nothing was started.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName()
                : next.getDataString();
    }

    /**
     * Only a down at fromX and an up at toX 100 ms later are sent, both at y = 100, with no
     * ACTION_MOVE between them. The view must therefore judge the swipe from the two end points;
     * fromX greater than toX is a swipe to the left.
     */
    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    // The text the view draws
    private static String drawn(View v) {
        // A one-element array, because the anonymous Canvas cannot assign a captured local. Each
        // drawText call overwrites it, so the last string drawn wins and null means no text was
        // drawn at all.
        String[] text = new String[1];
        v.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                text[0] = s;
            }
        });
        return text[0];
    }

    @Test
    public void helpMenuPdfVideoRecordsAndTheAircraft() throws Exception {
        // The fragment is created directly and hosted by host(), since no activity of the app adds
        // it.
        HelpPDFViewActivity help = new HelpPDFViewActivity();
        View v = host(help);
        View pdf = v.findViewById(R.id.pdf_view);
        View next = v.findViewById(R.id.iv_help_page_next);
        View prev = v.findViewById(R.id.iv_help_page_prev);
        v.findViewById(R.id.relative_help_pdf).performClick();
        assertEquals(View.VISIBLE, pdf.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.relative_help_media).getVisibility());
        // a swipe to the left turns to the next page, to the right back again
        swipe(pdf, 600, 100);
        // Starting on page 1, one left swipe gives page 2 of 3 in the drawn label; curPage is read
        // by reflection.
        assertEquals("page 2 / 3", drawn(pdf));
        assertEquals(2, FlightScreenTest.field(help, "curPage"));
        swipe(pdf, 100, 600);
        assertEquals(1, FlightScreenTest.field(help, "curPage"));
        // the placeholder manual has three pages; the next arrow pages on and goes at the last
        next.performClick();
        next.performClick();
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        prev.performClick();
        assertEquals(View.INVISIBLE, pdf.getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.relative_help_media).getVisibility());

        // Intents are started from the hosting activity, so that is where the shadow records them.
        Activity host = help.getActivity();
        v.findViewById(R.id.relative_help_media).performClick();
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerHomeActivity.class.getName(), video.getComponent().getClassName());
        // The extra holds a file path, and the file must already exist on disk when the player is
        // launched.
        assertTrue(new File(video.getStringExtra("video_name")).isFile());

        v.findViewById(R.id.relative_flight_record).performClick();
        assertEquals(FlightRecordActivity.class.getName(), started(host));

        // find the aircraft: nothing without a map app, Google Maps' navigation with it
        v.findViewById(R.id.relative_search_air).performClick();
        // With no maps package installed, the tap starts nothing and started() returns null.
        assertNull(started(host));
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Registering the package with the shadow package manager makes the app's lookup succeed
        // on the second tap.
        shadowOf(host.getPackageManager()).installPackage(maps);
        v.findViewById(R.id.relative_search_air).performClick();
        // The navigation intent is implicit, so started() returns its data string rather than a
        // class name.
        assertTrue(started(host).startsWith("google.navigation:q="));
    }

    @Test
    public void pictureArrowsWebPageAndMediaChooser() throws Exception {
        // The picture pager starts on item 0, where the prev arrow is gone; one press of next
        // moves to item 1 and shows it.
        View v = host(new HelpViewPageFragment());
        ViewPager pager = v.findViewById(R.id.m_pager);
        View next = v.findViewById(R.id.iv_help_page_next);
        View prev = v.findViewById(R.id.iv_help_page_prev);
        assertEquals(View.GONE, prev.getVisibility());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, prev.getVisibility());
        prev.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, prev.getVisibility());

        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        WebView page = web.findViewById(R.id.webview_explore);
        // The shadow WebView records the URL loaded during setup, since nothing is fetched for
        // real.
        assertEquals("http://www.drone-vendor.example", shadowOf(page).getLastLoadedUrl());
        web.findViewById(R.id.iv_webview_explore).performClick();
        assertEquals(HomeActivity.class.getName(), started(web));

        // no drone: the album only
        LWAPIManeger.getInstance().unInit();
        // Half a second passes after unInit before the chooser is built and reads the connection
        // state.
        Thread.sleep(500);
        SelectHomeMediaActivity chooser = Robolectric.buildActivity(SelectHomeMediaActivity.class).setup().get();
        assertEquals(View.GONE, chooser.findViewById(R.id.relativ_btn_cardgallery).getVisibility());
        chooser.findViewById(R.id.relativ_gallery).performClick();
        assertEquals(PlaybackActivityOther.class.getName(), started(chooser));

        // the drone answers: its card gallery too
        File camera = tmp.newFolder("camera");
        // The camera folder gets one blue picture, and the property hands its path to the drone
        // library before init.
        FlightScreenTest.picture(camera, Color.BLUE);
        System.setProperty("drone.camera", camera.getPath());
        LWAPIManeger.getInstance().init(GalnovikLib.HD_flag);
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for a non-zero remote time, for at most 10 s. A timeout does not fail
        // here; it shows up as the card gallery staying hidden below.
        while (GalnovikLib.LW93SendGetRemoteTime() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // A new chooser is built so that its setup sees the connected drone, since the first one
        // was built while disconnected.
        chooser = Robolectric.buildActivity(SelectHomeMediaActivity.class).setup().get();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.relativ_btn_cardgallery).getVisibility());
        chooser.findViewById(R.id.relativ_btn_cardgallery).performClick();
        assertEquals(CardVideoActivity.class.getName(), started(chooser));
    }
}
