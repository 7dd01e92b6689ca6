/*
 * Exercises the music picker. Each row's play button previews and stops a track, and each tab
 * lists its own tracks. A row's "use" button stores the track name in settings and the clip length
 * and raw resource in the LWAPIManeger singleton, then closes the screen. Rows are reached through
 * the list view's first child, which holds one view per track.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.lib.LWAPIManeger;
import com.galnovik.multiple.utils.ParamsConfig;
import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LWMusicActivityTest {

    /**
     * Every check relies on this layout: the list view's first child is the container with one
     * child per track.
     */
    private static ViewGroup rows(LWMusicActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lw_music_listview)).getChildAt(0);
    }

    // The playing row's button spins.
    private static boolean spins(LWMusicActivity activity, int row) {
        // A row counts as playing only while its play button has an animation attached, that is,
        // while getAnimation() is non-null.
        return rows(activity).getChildAt(row).findViewById(R.id.music_play_btn).getAnimation() != null;
    }

    @Test
    public void playPreviewsAndStopsAndTheTabsListTheirTracks() {
        LWMusicActivity activity = Robolectric.buildActivity(LWMusicActivity.class).setup().get();
        rows(activity).getChildAt(0).findViewById(R.id.music_play_btn).performClick();
        assertTrue(spins(activity, 0));
        // A second click on the same row stops the preview and clears the animation.
        rows(activity).getChildAt(0).findViewById(R.id.music_play_btn).performClick();
        assertFalse(spins(activity, 0));

        int[] tabs = {R.id.lw_music_hot_btn, R.id.lw_music_movie_btn, R.id.lw_music_jazz_btn, R.id.lw_music_online_btn};
        // Expected row counts, in the same order as tabs: hot 9, movie 3, jazz 4, online 5.
        int[] tracks = {9, 3, 4, 5};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            assertEquals(tracks[i], rows(activity).getChildCount());
        }
        // on another tab than the first, the played row shows its playing icon
        rows(activity).getChildAt(1).findViewById(R.id.music_play_btn).performClick();
        assertTrue(spins(activity, 1));
        // Row 0 must not spin on the new tab, so playback state from the earlier tab does not
        // carry over to the same row index.
        assertFalse(spins(activity, 0));
    }

    @Test
    public void useStoresTheTrackAndItsLengthAndClosesOnEveryTab() {
        int[] tabs = {R.id.lw_music_hot_btn, R.id.lw_music_movie_btn, R.id.lw_music_jazz_btn, R.id.lw_music_online_btn};
        // The lengths and clips are matched to tabs by index, and the last row of each tab is
        // used. For example, the hot tab gives 15 and s15_despacito.
        int[] lengths = {15, 20, 20, 20};
        int[] clips = {R.raw.s15_despacito, R.raw.s20_aidegushishangji, R.raw.s20_faded, R.raw.s20_not_only_like};
        for (int i = 0; i < tabs.length; i++) {
            // Each tab gets a new activity because "use" finishes the one that handled it.
            LWMusicActivity activity = Robolectric.buildActivity(LWMusicActivity.class).setup().get();
            activity.findViewById(tabs[i]).performClick();
            View last = rows(activity).getChildAt(rows(activity).getChildCount() - 1);
            String name = ((TextView) last.findViewById(R.id.music_name)).getText().toString();
            last.findViewById(R.id.lw_music_use_btn).performClick();

            assertEquals(name, ParamsConfig.readMusicName(activity));
            // The singleton keeps its values across iterations, so each tab's use must overwrite
            // both the length and the resource id.
            assertEquals(lengths[i], LWAPIManeger.getInstance().getAacTimeLenght());
            assertEquals(clips[i], LWAPIManeger.getInstance().pathId);
            assertTrue(activity.isFinishing());
        }
    }
}
