package com.galnovik.multiple.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The two on-screen sticks, laid over the whole screen. The left half of the view moves the left
 * knob, the right half the right knob. Each stick reports 1000..2000 per axis (centre 1500,
 * right and up are higher). The speed level scales every axis except the throttle (the left
 * stick's height, or the right one's in right-hand mode). On release a stick goes back to the
 * centre; the throttle goes back only with altitude hold (Applications.isLimitedHigh), else it
 * stays where it was let go.
 */
public class Rudder extends View {

    public interface OnRudderListener {
        void OnLeftRudder(int leftDir, int leftHeight);

        void OnRightRudder(int rightDir, int rightHeight, boolean isTouch);

        void OnRightRudderUp();
    }

    public interface ActionMoving {
        void getXY(float x, float y);
    }

    // Knob positions and stick centres, in this view's pixels; the screen moves the knobs too.
    public static Point p_left = new Point();
    public static Point p_right = new Point();
    public static Point p_left_default = new Point();
    public static Point p_right_default = new Point();
    // Throttle knob at rest without altitude hold: the bottom of its circle.
    public static int p_left_start_y;
    public static int p_right_start_y;

    /**
     * Indexed by speedLevel - 1: level 1 gives 30 %, 3 gives full travel.
     */
    private static final int[] SPEED_PERCENT = {30, 60, 100};

    private OnRudderListener mOnRudderListener;
    private ActionMoving mActionMoving;
    /**
     * Stays 1 until onSizeChanged, so value() never divides by zero.
     */
    private int radius = 1;
    private int speedLevel = 3;
    private boolean rightVisible = true;
    /**
     * Pointer ids holding each stick; -1 when no finger does.
     */
    private int leftPointer = -1;
    private int rightPointer = -1;
    private Bitmap background;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Rudder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRudderListener(OnRudderListener listener) {
        mOnRudderListener = listener;
    }

    public void setOnActionMoving(ActionMoving actionMoving) {
        mActionMoving = actionMoving;
    }

    public void setSpeedLevel(int level) {
        // Clamped so SPEED_PERCENT[speedLevel - 1] always stays in range.
        speedLevel = Math.max(1, Math.min(3, level));
    }

    public void setRightRudderVisible(boolean visible) {
        rightVisible = visible;
        if (!visible) {
            // Dropping the pointer stops the hidden knob following a finger that is still down.
            rightPointer = -1;
        }
        // The background holds the right circle only when it is visible, so it must be redrawn.
        recycleBitmap();
        invalidate();
    }

    public void recycleBitmap() {
        if (background != null) {
            background.recycle();
            background = null;
        }
    }

    // Same places as the screen's stick backgrounds: 280/960 of the width square, left edges at
    // 110/960 and 540/960 of the width, top at 300/960 of the height.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With 1920x1080: radius 230, cy = 337 + 280 = 617, centres x 500 and 1360, throttle rest
        // y 847.
        radius = Math.max(1, w * 115 / 960);
        int cy = h * 300 / 960 + w * 140 / 960;
        p_left_default.set(w * 250 / 960, cy);
        p_right_default.set(w * 680 / 960, cy);
        p_left_start_y = cy + radius;
        p_right_start_y = cy + radius;
        p_left.set(p_left_default.x, p_left_default.y);
        p_right.set(p_right_default.x, p_right_default.y);
        // Without altitude hold the throttle knob starts at the bottom of its circle.
        if (!Applications.isLimitedHigh) {
            if (Applications.isRightHandMode) {
                p_right.y = p_right_start_y;
            } else {
                p_left.y = p_left_start_y;
            }
        }
        // The cached background has the circles at the old size.
        recycleBitmap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts; clear ids a gesture left behind without an up event.
                leftPointer = -1;
                rightPointer = -1;
                // fall through: the first finger is placed like any other
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mActionMoving != null) {
                    mActionMoving.getXY(event.getX(index), event.getY(index));
                }
                // A stick is chosen only when the finger goes down, so it keeps that stick even
                // after crossing the middle.
                if (event.getX(index) < getWidth() / 2) {
                    leftPointer = id;
                } else if (rightVisible) {
                    rightPointer = id;
                }
                moveKnobs(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveKnobs(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel releases both sticks, whatever the pointer id.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || id == leftPointer) {
                    leftPointer = -1;
                    release(p_left, p_left_default, !Applications.isRightHandMode);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || id == rightPointer) {
                    rightPointer = -1;
                    release(p_right, p_right_default, Applications.isRightHandMode);
                    if (mOnRudderListener != null) {
                        // Also sent on cancel, even when no finger held the right stick.
                        mOnRudderListener.OnRightRudderUp();
                    }
                }
                break;
            default:
                break;
        }
        // Reported after every event, up included, so the listener gets the released values.
        report();
        invalidate();
        return true;
    }

    private void moveKnobs(MotionEvent event) {
        // findPointerIndex gives -1 when that pointer is not in this event.
        int left = leftPointer < 0 ? -1 : event.findPointerIndex(leftPointer);
        if (left >= 0) {
            p_left = knob((int) event.getX(left), (int) event.getY(left), p_left_default);
        }
        int right = rightPointer < 0 ? -1 : event.findPointerIndex(rightPointer);
        if (right >= 0) {
            p_right = knob((int) event.getX(right), (int) event.getY(right), p_right_default);
        }
    }

    private Point knob(int x, int y, Point centre) {
        // Beyond the rim the knob is pinned to the circle in the same direction.
        if (RudderUtils.getLineLength(x, y, centre.x, centre.y) > radius) {
            return RudderUtils.getPoint(x, y, centre.x, centre.y, radius);
        }
        return new Point(x, y);
    }

    private void release(Point knob, Point centre, boolean throttle) {
        knob.x = centre.x;
        // The throttle keeps its height on release unless altitude hold is on.
        if (!throttle || Applications.isLimitedHigh) {
            knob.y = centre.y;
        }
    }

    private void report() {
        if (mOnRudderListener == null) {
            return;
        }
        boolean right = Applications.isRightHandMode;
        // Screen y grows downward, so centre minus knob makes up positive. Left height is scaled
        // only in right-hand mode, where it is not the throttle.
        mOnRudderListener.OnLeftRudder(value(p_left.x - p_left_default.x, true),
                value(p_left_default.y - p_left.y, right));
        mOnRudderListener.OnRightRudder(value(p_right.x - p_right_default.x, true),
                value(p_right_default.y - p_right.y, !right), rightPointer >= 0);
    }

    private int value(int offset, boolean scaled) {
        int percent = scaled ? SPEED_PERCENT[speedLevel - 1] : 100;
        // With radius 230, full right (offset 230) at level 1: 1500 + 230*500*30/100/230 = 1650;
        // at level 3 it is 2000. The clamp holds knobs the screen moves past the rim.
        int v = 1500 + offset * 500 * percent / 100 / radius;
        return Math.max(1000, Math.min(2000, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (background == null) {
            // Holds only the static circles; rebuilt after recycleBitmap.
            background = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(background);
            paint.setStyle(Paint.Style.STROKE);
            // Stroke at least 2 px.
            paint.setStrokeWidth(Math.max(2, radius / 20));
            paint.setColor(Color.argb(160, 255, 255, 255));
            c.drawCircle(p_left_default.x, p_left_default.y, radius, paint);
            if (rightVisible) {
                c.drawCircle(p_right_default.x, p_right_default.y, radius, paint);
            }
        }
        canvas.drawBitmap(background, 0, 0, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(200, 80, 160, 255));
        // The knob is a third of the circle's radius.
        canvas.drawCircle(p_left.x, p_left.y, radius / 3, paint);
        if (rightVisible) {
            paint.setColor(Color.argb(200, 255, 160, 60));
            canvas.drawCircle(p_right.x, p_right.y, radius / 3, paint);
        }
        // The screen moves the knobs too (tilt control), so keep following them while shown.
        if (getVisibility() == VISIBLE) {
            // Redraws every 50 ms, about 20 frames a second, while shown, even with no touch.
            postInvalidateDelayed(50);
        }
    }
}
