/*
 * Tests the album screen, which scans a photo folder and a video folder on a worker thread and
 * fills one grid per page. The helper touch creates empty files under external storage and is also
 * used by ImagePagerActivityTest. The helper loadedGrid polls the main looper until a grid has an
 * adapter, so checks start only after the scan. The main test covers listing, opening, selecting,
 * sharing through FileProvider content URIs and deleting after confirmation. The second test
 * covers empty folders and the toast for a card download.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityOtherTest {

    /**
     * Creates missing folders and an empty file, truncating any file already there, and returns it
     * so callers can take its absolute path.
     */
    static File touch(String dir, String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        new FileOutputStream(file).close();
        return file;
    }

    // The album scans on a worker and builds its grids on the main thread.
    static GridView loadedGrid(PlaybackActivityOther activity, int id) throws Exception {
        GridView grid = (GridView) activity.findViewById(id);
        // The wait is capped at 10 seconds. If no adapter appears, the grid is returned without
        // one and the caller's getAdapter() use fails instead of hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (grid.getAdapter() == null && System.currentTimeMillis() < deadline) {
            // The sleep gives the scanning thread time, and idle then runs whatever it posted to
            // the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    private static void click(PlaybackActivityOther activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets UI updates the click posted take effect before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOpensSelectsSharesAndDeletes() throws Exception {
        File photoA = touch("DCIM/EpicPhotos", "a.jpg");
        File photoB = touch("DCIM/EpicPhotos", "b.jpg");
        File video = touch("DCIM/EpicVideos", "v.mp4");
        File broken = touch("DCIM/EpicVideos", "broken.mp4");
        // Only v.mp4 gets a duration. broken.mp4 has no metadata, and the scan is expected to
        // delete it.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        PlaybackActivityOther activity = Robolectric.buildActivity(PlaybackActivityOther.class).setup().get();
        GridView photos = loadedGrid(activity, R.id.gd_Photos);
        GridView videos = loadedGrid(activity, R.id.gd_Videos);

        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, videos.getAdapter().getCount());
        assertFalse(broken.exists());

        // Taps open the viewer at the photo and the player with the video's path.
        photos.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity in order.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getIntExtra("from", -1));
        videos.performItemClick(null, 0, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity3.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), player.getStringExtra("video_name"));

        // Videos page: select one, share it.
        click(activity, R.id.sel_btn);
        // In selection mode a real cell view from the adapter is passed, whereas the taps above
        // pass null.
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        FileProviderRoots.drop();
        click(activity, R.id.playback_share_btn);
        assertProviderShare(shadowOf(activity).getNextStartedActivity(), "videos/v.mp4");

        // Photos page: share two, then one, delete that one after the confirmation.
        ((ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(1);
        click(activity, R.id.sel_btn);
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        // The path is taken from the scan's own list order, so the test does not assume how a.jpg
        // and b.jpg were sorted. Entry 0 is the one left selected after entry 1 is toggled off
        // below.
        String selected = PlaybackActivityOther.photoList.get(0).path;
        View cell = photos.getAdapter().getView(0, null, photos);
        photos.performItemClick(cell, 0, 0);
        click(activity, R.id.playback_share_btn);
        assertProviderShare(shadowOf(activity).getNextStartedActivity(), "photos/a.jpg", "photos/b.jpg");
        // A second click on cell 1 deselects it, so only entry 0 remains selected.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        click(activity, R.id.playback_share_btn);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // A single file is also shared as ACTION_SEND_MULTIPLE, with a one-element URI list.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse("content://com.ixrovik.lw065.fileprovider/photos/" + new File(selected).getName()), uris.get(0));
        click(activity, R.id.playback_del_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.lw_del_dialog_positive_button).performClick();
        assertFalse(new File(selected).exists());
        assertEquals(1, PlaybackActivityOther.photoList.size());
        // Exactly one of the two photos remains, whichever order the scan listed them in.
        assertTrue(photoA.exists() != photoB.exists());

        // Videos page: select all, delete.
        ((ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(0);
        click(activity, R.id.sel_btn);
        // Select-all followed by delete must remove the only video and leave the page's adapter
        // empty.
        click(activity, R.id.playback_sel_all_btn);
        click(activity, R.id.playback_del_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.lw_del_dialog_positive_button).performClick();
        assertFalse(video.exists());
        assertEquals(0, videos.getAdapter().getCount());
    }

    // A share hands the receiving app read access to content URIs of the app's FileProvider.
    static void assertProviderShare(Intent share, String... paths) {
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Object stream = share.getExtras().get(Intent.EXTRA_STREAM);
        // Accepts either a single Uri extra or a list, so the same helper covers one-file and
        // many-file shares.
        List<?> uris = stream instanceof List ? (List<?>) stream : Collections.singletonList(stream);
        Set<Uri> expected = new HashSet<>();
        for (String path : paths) {
            expected.add(Uri.parse("content://com.ixrovik.lw065.fileprovider/" + path));
        }
        assertEquals(expected, new HashSet<>(uris));
        // The set comparison ignores order but merges duplicates, so the size check catches a URI
        // that appears twice.
        assertEquals(paths.length, uris.size());
    }

    @Test
    public void emptyFoldersGiveEmptyPages() throws Exception {
        PlaybackActivityOther activity = Robolectric.buildActivity(PlaybackActivityOther.class).setup().get();

        // loadedGrid still needs an adapter here: an empty folder must give an adapter with zero
        // items, not no adapter.
        assertEquals(0, loadedGrid(activity, R.id.gd_Photos).getAdapter().getCount());
        assertEquals(0, loadedGrid(activity, R.id.gd_Videos).getAdapter().getCount());

        // a card download's end is reported (the stand-in has no card here)
        activity.new DownloadTask().execute("/REC01.mp4").get();
        // get() blocks until the task has finished, and the idle then runs its result on the main
        // thread so the toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.str_sdcardvideo_download_fail), ShadowToast.getTextOfLatestToast());
    }
}
