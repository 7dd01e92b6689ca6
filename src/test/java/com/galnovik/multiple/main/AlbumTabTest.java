/*
 * Drives the home screen's album tab from the home button. It seeds two photos and one video, then
 * waits until both grids have adapters. It checks that taps open the viewer and the player, and
 * that a delete broadcast notifies the photo adapter. It also works the selection mode on both
 * pages: Back, share, select all, untick and delete. Files come from
 * PlaybackActivityOtherTest.touch, and share intents are checked with its assertProviderShare. The
 * pager's page 1 holds photos and page 0 holds videos.
 */
package com.galnovik.multiple.main;

import static com.galnovik.multiple.main.PlaybackActivityOtherTest.assertProviderShare;
import static com.galnovik.multiple.main.PlaybackActivityOtherTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;

/** The album tab of the home screen (PlaybackFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AlbumTabTest {

    /**
     * Polls for up to 10 s, sleeping 20 ms and idling the main looper each round, until the grid
     * has an adapter, which may not be set yet when the tab opens. On timeout the grid is returned
     * without one, and the caller's getAdapter().getCount() then fails with a
     * NullPointerException.
     */
    private static GridView grid(View album, int id) throws Exception {
        GridView grid = album.findViewById(id);
        long deadline = System.currentTimeMillis() + 10000;
        while (grid.getAdapter() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    /**
     * The idle runs whatever the click posted to the main looper before the test reads the result.
     */
    private static void click(View album, int id) {
        album.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumJobsWithTheTabBarHiddenWhileSelecting() throws Exception {
        File photoA = touch("DCIM/EpicPhotos", "a.jpg");
        File photoB = touch("DCIM/EpicPhotos", "b.jpg");
        File video = touch("DCIM/EpicVideos", "v.mp4");
        // Registers a 3000 ms duration for this path with Robolectric's metadata retriever, so a
        // duration query on the file gets a value.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_pic_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Lookups start from the pager's root view, so one view serves for the grids and buttons
        // of both pages.
        View album = home.findViewById(R.id.vPager).getRootView();
        View tabs = home.findViewById(R.id.tab_widget);
        GridView photos = grid(album, R.id.gd_Photos);
        GridView videos = grid(album, R.id.gd_Videos);
        // The counts match the seeded files: a.jpg and b.jpg, and v.mp4.
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, videos.getAdapter().getCount());

        // The position passed here, 1, is what the viewer intent is expected to carry as its
        // "position" extra.
        photos.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        videos.performItemClick(null, 0, 0);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(video.getAbsolutePath(), player.getStringExtra("video_name"));

        // a photo deleted in the viewer: its broadcast refreshes the grid
        boolean[] refreshed = new boolean[1];
        photos.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        // Any DataSetObserver callback on the photo adapter after this broadcast sets the flag, so
        // the assertion shows the adapter was notified.
        home.sendBroadcast(new Intent(PlaybackFragment.ACTION_DELETE_PHOTO));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refreshed[0]);

        // photos page: selecting hides the tab bar; Back closes the selection
        ((ViewPager) album.findViewById(R.id.vPager)).setCurrentItem(1);
        click(album, R.id.sel_btn);
        assertEquals(View.GONE, tabs.getVisibility());
        // Back with a selection open closes the selection and brings the tab bar back, and the
        // activity does not finish.
        home.onBackPressed();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertFalse(home.isFinishing());

        // select two photos, share them; then one, share it; select all, untick it, delete: the other goes
        click(album, R.id.sel_btn);
        // In selection mode a tap toggles a row. The row view is built with getView so
        // performItemClick has a view to pass.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        // Keeps the path of photoList's first entry, the item at position 0 here. It is the one
        // left selected by the untick below, and the one that must survive the delete.
        String selected = PlaybackFragment.photoList.get(0).path;
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        // Clears FileProvider's cached roots so the share's content URIs are built for this test's
        // storage folders.
        FileProviderRoots.drop();
        click(album, R.id.playback_share_btn);
        assertProviderShare(shadowOf(home).getNextStartedActivity(), "photos/a.jpg", "photos/b.jpg");
        // Unticks position 1, so the next share carries one URI, for the file at position 0.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        click(album, R.id.playback_share_btn);
        Intent share = shadowOf(home).getNextStartedActivity();
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.ixrovik.lw065.fileprovider/photos/" + new File(selected).getName(),
                uris.get(0).toString());
        // Select all, then untick position 0: only position 1 is selected, so after the confirm
        // exactly one of a.jpg and b.jpg is gone and the kept one still exists.
        click(album, R.id.playback_sel_all_btn);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        click(album, R.id.playback_del_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.lw_del_dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(selected).exists());
        assertTrue(photoA.exists() != photoB.exists());

        // videos page: select one, share it; select all, untick it, delete: it stays; select all, delete
        ((ViewPager) album.findViewById(R.id.vPager)).setCurrentItem(0);
        click(album, R.id.sel_btn);
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        click(album, R.id.playback_share_btn);
        assertProviderShare(shadowOf(home).getNextStartedActivity(), "videos/v.mp4");
        click(album, R.id.playback_sel_all_btn);
        // Select all followed by an untick of the only video leaves nothing selected. The
        // confirmed delete then removes no file.
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        click(album, R.id.playback_del_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.lw_del_dialog_positive_button).performClick();
        assertTrue(video.exists());
        // Pressed twice from the state the untick left, so the single video ends selected. The
        // delete then removes the file and empties the adapter.
        click(album, R.id.playback_sel_all_btn);
        click(album, R.id.playback_sel_all_btn);
        click(album, R.id.playback_del_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.lw_del_dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertEquals(0, videos.getAdapter().getCount());
    }
}
