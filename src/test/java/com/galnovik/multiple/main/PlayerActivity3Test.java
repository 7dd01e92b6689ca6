/*
 * Opens the video player with a path in the "video_name" extra and checks it through
 * ShadowVideoView. An existing file is set as the video path, started, titled with its file name
 * and paused by the play button. A missing path shows a toast and never reaches the VideoView. The
 * config runs the plain Android Application instead of the app's own.
 */
package com.galnovik.multiple.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerActivity3Test {

    /**
     * setup() has run the activity through create, start and resume before it is returned, so
     * playback has already begun.
     */
    private PlayerActivity3 open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity3.class);
        intent.putExtra("video_name", path);
        return Robolectric.buildActivity(PlayerActivity3.class, intent).setup().get();
    }

    @Test
    public void playsTheGivenFileAndPausesOnTap() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // An empty file in the cache directory is enough to pass the player's existence check.
        new FileOutputStream(video).close();
        PlayerActivity3 activity = open(video.getAbsolutePath());

        VideoView videoView = (VideoView) activity.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(videoView);
        assertEquals(video.getAbsolutePath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The title shows only the file name, not the directory.
        assertEquals("clip.mp4", ((TextView) activity.findViewById(R.id.tv_player_top_title)).getText().toString());

        activity.findViewById(R.id.iv_player_play).performClick();
        // A tap on the play button while the video is playing pauses it.
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
    }

    @Test
    public void aMissingFileGivesItsMessage() {
        PlayerActivity3 activity = open("/nowhere/gone.mp4");

        assertEquals(activity.getString(R.string.player_file_missing), ShadowToast.getTextOfLatestToast());
        // A null path means setVideoPath was never called for the missing file.
        assertEquals(null, shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoPath());
    }
}
