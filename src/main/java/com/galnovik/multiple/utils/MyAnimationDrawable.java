/*
 * Reads the item frames of an animation-list resource into a list. It then steps through them on
 * the main thread by reposting one runnable, using each frame's duration as the delay. The start
 * callback runs just before the first frame is shown, and the completion callback runs once the
 * last frame's delay has passed.
 */
package com.galnovik.multiple.utils;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list once on an ImageView, frame by frame, with a call before the first
 * frame and one after the last.
 */
public class MyAnimationDrawable {
    /**
     * Frames are looked up in the android namespace because animation-list items use
     * android:drawable and android:duration.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                                 final Runnable onStart, final Runnable onComplete) {
        final List<int[]> frames = new ArrayList<int[]>(); // {drawable, duration}
        XmlResourceParser parser = imageView.getContext().getResources().getXml(resourceId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // A missing duration reads as 0, so the next frame is posted with no delay.
                    frames.add(new int[]{parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0),
                            parser.getAttributeIntValue(ANDROID_NS, "duration", 0)});
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error keeps the frames read so far. If there are none, the runnable only
            // calls onStart and then onComplete.
            e.printStackTrace();
        } finally {
            parser.close();
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            // The index lives in the runnable, so each call to this method plays its own sequence
            // independently.
            int index = 0;

            @Override
            public void run() {
                if (index == 0 && onStart != null) {
                    onStart.run();
                }
                if (index < frames.size()) {
                    int[] frame = frames.get(index++);
                    imageView.setImageResource(frame[0]);
                    handler.postDelayed(this, frame[1]);
                } else if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
    }
}
