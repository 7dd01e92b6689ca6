/*
 * Checks the card video screen against a folder in the app cache, named by the drone.sdcard
 * property. The folder holds REC1.mp4 of 300 KiB and an empty REC2.mp4. Tapping the first item and
 * the transfer entry copies it into DCIM/EpicVideos; the test then checks the toast, the copy's
 * size and the progress dialog reaching 100. Tapping the second item and delete removes it from
 * the folder and from the grid. The @After clears the property for later tests.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.ixrovik.lw065.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CardVideoActivityTest {

    @After
    public void noCard() {
        System.clearProperty("drone.sdcard");
    }

    @Test
    public void listsDownloadsAndDeletesTheCardsVideos() throws Exception {
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card");
        card.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(card, "REC1.mp4"));
        // 300 * 1024 = 307200 bytes, which is the length the downloaded copy must have.
        out.write(new byte[300 * 1024]);
        out.close();
        new FileOutputStream(new File(card, "REC2.mp4")).close();
        System.setProperty("drone.sdcard", card.getAbsolutePath());
        CardVideoActivity activity = Robolectric.buildActivity(CardVideoActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gd_sdcardvideo_Videos);
        assertEquals(2, grid.getAdapter().getCount());

        // Download the first one into DCIM/EpicVideos, with progress.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.re_transfer).performClick();
        // The latest dialog after the transfer tap is taken to be the download's progress dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/EpicVideos/REC1.mp4");
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s while idling the main looper. Any toast ends the wait, so a toast
        // other than the success text fails the next assertion.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.str_sdcardvideo_download_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(300 * 1024, copy.length());
        assertEquals(100, progress.getProgress());

        // Delete the second one from the card.
        grid.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_delete).performClick();
        // The delete is checked right after the click, with no looper idle in between.
        assertFalse(new File(card, "REC2.mp4").exists());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
