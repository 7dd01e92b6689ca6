/*
 * A toggle switch drawn as a thick track with a white round thumb that follows the finger. On
 * release it snaps to one end and tells a listener the new state, passing along the
 * DialogInterface it was given. onMeasure derives every coordinate from the measured height.
 * onDraw clamps the thumb, paints the track in two colours split at the thumb, rounds the ends,
 * draws the label and finally the thumb. The listener fires only when the on/off state actually
 * changes.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.multiple.app.Applications;
import com.ixrovik.lw065.R;

public class SlideSwitch extends View {


    /**
     * Shared by the stroked track and the filled circles, so onDraw sets its style and colour
     * before each use.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String TAG = "SlideSwitch";
    boolean isOn =  false;
    float curX =  0;
    float lineEnd;
    float lineStart;
    float radius;
    float centerY;
    float lineWidth;
    float viewWidth;
    float viewHight;
    int screenWidth =0;
    int screenHeight = 0;

    int textSize = 0;
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    String txt = "";
    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.e(TAG,"手机屏幕宽高="+screenWidth+"*"+screenHeight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action (down, move and up) updates curX and redraws, so the thumb tracks the
        // finger; keeping it within the track is left to onDraw.
        curX = event.getX();

        // on release, snap to whichever half the finger was lifted in
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 4*viewWidth/8 is the horizontal midpoint: for a 200 px wide view, lifting at x=120
            // turns the switch on and lifting at x=80 turns it off.
            if(curX > 4*(viewWidth )/8 ){
                curX = lineEnd;
                // Notifies only on a real transition, so releasing on the side it already shows
                // calls no listener.
                if(false==isOn) {
                    if (null != onStateChangedListener) {
                        onStateChangedListener.onStateChanged(dialog,true);
                    }
                    isOn = true;
                }

            }else {
                curX = lineStart;
                if(true==isOn){
                    if (null != onStateChangedListener) {
                        onStateChangedListener.onStateChanged(dialog,false);
                    }
                    isOn = false;
                }
            }
        }
        postInvalidate();
        // Consuming the event here is what makes the later MOVE and UP events of the same gesture
        // reach this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHight = getMeasuredHeight();
        // With a 200x60 view: radius 30, stroke width 60, the track runs from x=30 to x=170, and
        // centerY is 30.
        radius = viewHight/2;
        lineWidth = 2*radius;
        // Each measure pass puts the thumb at the end that isOn holds.
        curX = isOn ? viewWidth - radius : radius;
        centerY = viewHight/2;
        lineStart = radius;
        lineEnd = viewWidth-radius;

    }

    /**
     * Stores the label drawn inside the track near its right end and requests a redraw.
     */
    public void setText(String text,int size){
        textSize = size;
        txt = text;
        postInvalidate();
    }
    DialogInterface dialog;

    public void setDialogInterface(DialogInterface dialog){
        this.dialog = dialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Keeps the thumb between lineStart and lineEnd even when the finger moved past either end
        // of the track.
        curX = curX > lineEnd ? lineEnd: curX;
        curX = curX < lineStart ?lineStart :curX;


        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setColor(Applications.getApplication().getResources().getColor(R.color.color_main_yellow));
        // The stroke is as thick as the view is tall, so the part left of the thumb is drawn in
        // the yellow resource colour and the part right of it in the green one.
        canvas.drawLine(lineStart, centerY, curX, centerY, mPaint);

        mPaint.setColor(Applications.getApplication().getResources().getColor(R.color.green));
        canvas.drawLine(curX,centerY, lineEnd,centerY, mPaint);



        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize( Applications.getApplication().getResources().getDimension(R.dimen.qb_px_25));

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Applications.getApplication().getResources().getColor(R.color.green));
        // These end circles share the stroke's half-width, so they round off the flat ends of the
        // stroked track.
        canvas.drawCircle(lineEnd, centerY, lineWidth / 2, mPaint);



        mPaint.setColor(Applications.getApplication().getResources().getColor(R.color.color_main_yellow));
        canvas.drawCircle(lineStart, centerY, lineWidth / 2, mPaint);

        float lenth = textPaint.measureText(txt);

        // Places the baseline so the text sits vertically centred: with ascent -20 and descent 5,
        // |−15|/2 = 7.5 is added to the centre line.
        float y = viewHight/2 +Math.abs((textPaint.ascent()+textPaint.descent()))/2 ;
        // Right-aligns the label so it ends one radius before the right edge.
        canvas.drawText(txt,viewWidth - lenth -radius,y,textPaint);



        mPaint.setColor(Color.WHITE);
        // Drawn last so the thumb covers the track and the label beneath it.
        canvas.drawCircle(curX, centerY, radius, mPaint);


    }

    /**
     * Stays null until setOnStateChangedListener is called; onTouchEvent checks it before each
     * call.
     */
    OnStateChangedListener onStateChangedListener;

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public interface OnStateChangedListener {
        void onStateChanged(DialogInterface dialog, boolean state);
    }
}
