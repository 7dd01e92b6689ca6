/*
 * Reuses the horizontal SeekBar by swapping width and height when measuring and sizing, rotating
 * the canvas to draw, and turning the touch's y position into progress itself instead of SeekBar's
 * own tracking; listeners get every down and move, then the final value on up.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar drawn bottom to top; the top end is the maximum.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Optional; touches still move the bar when it is null.
     */
    private OnStateChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    public interface OnStateChangeListener {
        void OnStateChangeListener(SeekBar bar, float curValue);

        void onStopTrackingTouch(SeekBar bar, float progress);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing height as width makes the bar beneath lay its track along the view's tall side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with the specs swapped, then the result is swapped back, so the view takes its
        // real box while the bar beneath sees a wide one.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // the horizontal bar turned a quarter to the left
        canvas.rotate(-90);
        // After the -90 degree turn the drawing lies above the view; shifting by the height brings
        // it back, with the bar's start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // y runs down the screen, so it is inverted: max 100, height 400, y 100 gives 100
                // - 25 = 75; the top edge gives 100.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                // A drag past the view gives y outside 0..height, e.g. y -40 gives 110, clamped to
                // 100.
                progress = Math.max(0, Math.min(getMax(), progress));
                setProgress(progress);
                // Re-runs the swapped size change after the progress change so the thumb is placed
                // against the rotated size.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (mListener != null) {
                    // UP goes to onStopTrackingTouch only, DOWN and MOVE to the method named like
                    // the interface; other actions such as CANCEL change nothing.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mListener.onStopTrackingTouch(this, progress);
                    } else {
                        mListener.OnStateChangeListener(this, progress);
                    }
                }
                break;
            default:
                break;
        }
        // True even for ignored actions, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
