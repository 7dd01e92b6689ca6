/*
 * A numeric EditText that clamps typed values to an upper bound and reports clamps to an
 * OnToastListener_MaxHeight. setRegion forces number input and stores the bounds, and
 * setTextWatcher attaches the watcher that replaces any value above max with max itself. The
 * watcher notifies the listener with true and sets isMaxLimited_MaxHeight. The next
 * finishComposingText from the keyboard sees that flag, skips its own false notification and
 * clears it. Until setRegion runs, both bounds are 0, so any positive entry becomes "0".
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class RegionNumberEditText_MaxHeight extends EditText {


    public RegionNumberEditText_MaxHeight(Context context) {
        super(context);
        this.context=context;

    }

    public RegionNumberEditText_MaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

    }


    public RegionNumberEditText_MaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;

    }

    private Context context;
     private int min, max;
    private String TAG = "RegionNumberEditText";
    private ResetDialog mDialog;

    /**
     * Optional; when null, no notifications are sent and the clamp flag is never set.
     */
    private OnToastListener_MaxHeight mOnToastListener_maxHeight;

    public void setOnToastListener_MaxHeight(OnToastListener_MaxHeight mOnToastListener_maxHeight) {
        this.mOnToastListener_maxHeight = mOnToastListener_maxHeight;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Returns the wrapping connection so finishing composition can be observed while editing
        // still goes to the default connection.
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    /**
     * True between a clamp in onTextChanged and the next finishComposingText, which resets it.
     */
    private boolean isMaxLimited_MaxHeight=false;
    public class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            boolean flag = false;
            // The real composition is finished before any notification, and that result is what
            // the method returns.
            flag = super.finishComposingText();
            Log.e(TAG, "finishComposing==22=" + flag);
            if (mOnToastListener_maxHeight != null) {
                if (!isMaxLimited_MaxHeight) {
                    mOnToastListener_maxHeight.onToastShow_MaxHeight(false);
                }

            }
            // Reset whether or not a notification was sent, so a clamp suppresses only one false
            // notification.
            isMaxLimited_MaxHeight=false;
            return flag;
        }
    }


    /**
     * Bounds are taken as (max, min); -1 in either turns the range check off.
     */
    public void setRegion(int max, int min) {
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.max = max;
        this.min = min;
    }



    /**
     * Adds a new watcher on each call; it should be called once per view.
     */
    public void setTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A negative start is treated as no real change.
                if(start<0){
                    return;
                }
                if (min == -1 || max == -1) {
                    return;
                }
                try {
                    // Empty text or non-digits throw and are skipped; values past the int range
                    // are still compared and clamped.
                    double temp = Double.parseDouble(s.toString());
                    if (temp > max) {
                        // Clamps to max exactly: with max 250, typing 300 gives "250". The setText
                        // call re-enters onTextChanged with 250, which is not above max, so it
                        // does not loop.
                        String str = String.valueOf(max);
                        setText(str);
                        if(mOnToastListener_maxHeight!=null){
                            isMaxLimited_MaxHeight=true;
                            mOnToastListener_maxHeight.onToastShow_MaxHeight(isMaxLimited_MaxHeight);
                        }

                        Log.e(TAG, "不能超过最大值");
                    } else {
                        // Below-min values are only logged and are left in the field.
                        if (temp < min ) {
                            String str = String.valueOf(min);
                            Log.e(TAG, "如果输入最小值，那么为最小值=" + str);
                        }
                    }

                } catch (NumberFormatException e) {

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });
    }

    /**
     * Called with true after a clamp and with false when composing ends without one.
     */
    public interface  OnToastListener_MaxHeight{
        void  onToastShow_MaxHeight(boolean isMaxLimited);
    }
}
