/*
 * Preloads three short sounds into a SoundPool when it is constructed and plays each one on
 * request, with at most three playing at once.
 */
package com.galnovik.multiple.app;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.ixrovik.lw065.R;

/**
 * Short sound effects: the shutter and the trim buttons' clicks.
 */
public class Media {
    private SoundPool soundPool;
    private int shutter;
    private int btnMiddle;
    private int btnTurn;

    public Media(Context context) {
        // The sonification attributes mark these clicks as interface feedback sounds rather than
        // media playback.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // Each load returns the sound id that play needs later; SoundPool decodes the sounds in
        // the background.
        shutter = soundPool.load(context, R.raw.shutter, 1);
        btnMiddle = soundPool.load(context, R.raw.btn_middle, 1);
        btnTurn = soundPool.load(context, R.raw.btn_turn, 1);
    }

    public void playShutter() {
        // Plays at full volume on both channels, with priority 1, no loop and normal speed.
        soundPool.play(shutter, 1, 1, 1, 0, 1);
    }

    /** The trim is back at the middle. */
    public void playBtnMiddle() {
        soundPool.play(btnMiddle, 1, 1, 1, 0, 1);
    }

    /** A trim step. */
    public void playBtnTurn() {
        soundPool.play(btnTurn, 1, 1, 1, 0, 1);
    }
}
