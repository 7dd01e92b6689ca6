package com.tony.drawing;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.lib.FlyCtrl;
import com.galnovik.multiple.app.Rudder;
import com.galnovik.multiple.app.RudderUtils;

/**
 * Small replacement for com.tony.drawing.Drawer, an outside track-drawing helper that is not
 * served here. While drawing, a finger stroke on the sticks' view steers the right stick: the
 * knob points the way the stroke goes (roll and pitch, FlyCtrl.rudderdata[1] and [2]) and goes
 * back to the centre when the finger lifts.
 */
public class Drawer {
    private Rudder rudder;
    private float lastX;
    private float lastY;

    public Drawer(Context context, Rudder rudder) {
        this.rudder = rudder;
    }

    public void startDrawing() {
        rudder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        steer(event.getX() - lastX, event.getY() - lastY, v.getWidth() * 115 / 960);
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    default:
                        steer(0, 0, 1);
                        break;
                }
                v.invalidate();
                return true;
            }
        });
    }

    public void stopDrawing() {
        rudder.setOnTouchListener(null);
        steer(0, 0, 1);
    }

    private void steer(float dx, float dy, int radius) {
        Point centre = Rudder.p_right_default;
        if (dx == 0 && dy == 0) {
            Rudder.p_right = new Point(centre.x, centre.y);
        } else {
            Rudder.p_right = RudderUtils.getPoint(centre.x + Math.round(dx), centre.y + Math.round(dy),
                    centre.x, centre.y, radius);
        }
        int r = Math.max(1, radius);
        FlyCtrl.rudderdata[1] = 1500 + (Rudder.p_right.x - centre.x) * 500 / r;
        FlyCtrl.rudderdata[2] = 1500 - (Rudder.p_right.y - centre.y) * 500 / r;
    }
}
