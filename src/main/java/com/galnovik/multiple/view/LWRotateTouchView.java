/*
 * Turns touches on this view into drag-left, drag-right and double-tap callbacks on a
 * DragListener. dispatchTouchEvent keeps a baseline position for pointer indexes 0 and 1 and a
 * running finger count. While two or more fingers are down, it compares the vertical travel of
 * each pointer against its baseline. A double tap is detected from the time between two successive
 * ACTION_DOWN events. setDragListener must be called before any touch reaches the view, because
 * the listener is called without a null check.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class LWRotateTouchView extends View {
    /**
     * Baseline coordinates for pointer indexes 0 and 1. They are set when each pointer goes down
     * and reset after every drag callback, so each further callback needs another 20 px of travel.
     */
    private float pointY0;
    private float pointX0;
    private float pointY1;
    private float pointX1;
    private final String TAG = "LWRotateTouchView";
    DragListener mDragListener;
    /**
     * True after a first tap that has not yet been paired with a second one.
     */
    private boolean oneClick = false;    //双击
    /**
     * Time of the first tap's ACTION_DOWN, in milliseconds from System.currentTimeMillis().
     */
    private long clickTime;
    /**
     * Number of fingers down: set to 1 on the first down, raised on each extra pointer down and
     * lowered on each pointer up.
     */
    private int fingerCount = 0;


    public LWRotateTouchView(Context context) {
        this(context, null);
    }

    public LWRotateTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LWRotateTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Handles every event in place of View's default dispatch and always returns true. Because
     * super is not called, onTouchEvent and any OnTouchListener on this view never run.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masking removes the pointer-index bits, so pointer down and up events match for
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.e(TAG, "ACTION_POINTER_DOWN");
                // The second finger's baseline is always read from pointer index 1.
                pointY1 = event.getY(1);
                pointX1 = event.getX(1);
                fingerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.e(TAG, "ACTION_POINTER_UP");
                fingerCount--;
                break;
            case MotionEvent.ACTION_DOWN:
                pointY0 = event.getY(0);
                pointX0 = event.getX(0);
                Log.e(TAG, "ACTION_DOWN");
                fingerCount = 1;
                // The first down sets oneClick. The next down fires doubleClick only if it comes
                // less than 300 ms after the first. Either way it clears oneClick, so a third tap
                // starts a new pair.
                if (oneClick) {
                    if ((System.currentTimeMillis() - clickTime) < 300) {
                        mDragListener.doubleClick();
                        Log.e(TAG, "doubleClick()");
                    }
                    oneClick = false;
                } else {
                    oneClick = true;
                    clickTime = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // Only the first matching branch fires per move event, and pointer 1 is checked
                // before pointer 0.
                if (fingerCount > 1) {
                    // The mapping depends on which finger is on the left. With pointer 0 on the
                    // left, the right finger moving down or the left finger moving up gives
                    // dragRight. Moving them the other way gives dragLeft.
                    if (pointX0 < pointX1) {
                        // Example: pointer 1 began at y=500 and is now at y=475. 500 - 475 = 25 >
                        // 20, so dragLeft fires and both baselines move to the current positions.
                        if (pointY1 - event.getY(1) > 20) {
                            mDragListener.dragLeft();
                            pointY0 = event.getY(0);
                            pointX0 = event.getX(0);
                            pointY1 = event.getY(1);
                            pointX1 = event.getX(1);
                        } else if (pointY1 - event.getY(1) < -20) {
                            mDragListener.dragRight();
                            pointY0 = event.getY(0);
                            pointX0 = event.getX(0);
                            pointY1 = event.getY(1);
                            pointX1 = event.getX(1);
                        } else if (pointY0 - event.getY(0) > 20) {
                            mDragListener.dragRight();

                            pointY0 = event.getY(0);
                            pointX0 = event.getX(0);
                            pointY1 = event.getY(1);
                            pointX1 = event.getX(1);
                        } else if (pointY0 - event.getY(0) < -20) {
                            mDragListener.dragLeft();
                            pointY0 = event.getY(0);
                            pointX0 = event.getX(0);
                            pointY1 = event.getY(1);
                            pointX1 = event.getX(1);
                        }
                    } else {
                        // Pointer 0 is on the right here, so each direction is the mirror of the
                        // branch above.
                        if (pointY1 - event.getY(1) > 20) {
                            mDragListener.dragRight();
                            pointY0 = event.getY(0);
                            pointX0 = event.getX(0);
                            pointY1 = event.getY(1);
                            pointX1 = event.getX(1);
                        } else if (pointY1 - event.getY(1) < -20) {
                            mDragListener.dragLeft();
                            pointY0 = event.getY(0);
                            pointX0 = event.getX(0);
                            pointY1 = event.getY(1);
                            pointX1 = event.getX(1);
                        } else if (pointY0 - event.getY(0) > 20) {
                            mDragListener.dragLeft();
                            pointY0 = event.getY(0);
                            pointX0 = event.getX(0);
                            pointY1 = event.getY(1);
                            pointX1 = event.getX(1);
                        } else if (pointY0 - event.getY(0) < -20) {
                            pointY0 = event.getY(0);
                            pointX0 = event.getX(0);
                            pointY1 = event.getY(1);
                            pointX1 = event.getX(1);
                            mDragListener.dragRight();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                Log.e(TAG, "ACTION_UP");

                // A release more than 300 ms after the first tap's down cancels the pending tap,
                // so a slow press cannot form half of a double tap.
                if (System.currentTimeMillis() - clickTime > 300) {
                    oneClick = false;
                }

                break;
        }
        return true;
    }


    public void setDragListener(DragListener mDragListener) {
        this.mDragListener = mDragListener;

    }

    public interface DragListener {
        void dragLeft();

        void dragRight();
        void doubleClick();

    }


}
