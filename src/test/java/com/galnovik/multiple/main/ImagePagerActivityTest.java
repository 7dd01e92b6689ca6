/*
 * Drives the photo viewer under Robolectric against the static photo list it shares with the album
 * screen. The test fills that list with three empty files, opens the viewer on the middle one and
 * swipes to the last. It then deletes that photo through the confirmation dialog. The checks cover
 * the "n/total" counter, the removed file, the shorter shared list and the broadcast that reports
 * the deletion.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnovik.multiple.utils.Photo;
import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void swipingShowsCountAndDeleteRemovesFileAndEntry() throws Exception {
        // The viewer takes its photos from the album's static list, not from the intent, so the
        // list must be replaced before the activity is built; a fresh list also keeps out entries
        // left by other tests.
        PlaybackActivityOther.photoList = new ArrayList<Photo>();
        for (String name : new String[]{"1.jpg", "2.jpg", "3.jpg"}) {
            Photo photo = new Photo();
            photo.path = PlaybackActivityOtherTest.touch("DCIM/EpicPhotos", name).getAbsolutePath();
            PlaybackActivityOther.photoList.add(photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        // Position is zero-based, so 1 opens the second of three photos and the counter reads
        // "2/3". These are the same extras the album sends in PlaybackActivityOtherTest.
        intent.putExtra("position", 1);
        intent.putExtra("from", 2);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        TextView count = (TextView) activity.findViewById(R.id.txt_imagecount);
        assertEquals("2/3", count.getText().toString());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());

        String shown = PlaybackActivityOther.photoList.get(2).path;
        activity.findViewById(R.id.iv_Actionbar_Bottom_Delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_reset_yes).performClick();
        // Idling the main looper runs the work the delete posted, so the list, the counter and the
        // broadcast are updated before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(shown).exists());
        assertEquals(2, PlaybackActivityOther.photoList.size());
        // After the last of three is deleted, the viewer stays on what is now the last of two.
        assertEquals("2/2", count.getText().toString());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(PlaybackActivityOther.ACTION_DELETE_PHOTO, sent.getAction());
        // The first entry's file still exists, so the delete removed only the photo on screen.
        assertTrue(new File(PlaybackActivityOther.photoList.get(0).path).exists());
    }
}
