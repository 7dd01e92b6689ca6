/*
 * A numeric EditText that caps typed values and reports cap events to an OnToastListener.
 * setRegion stores the bounds and forces numeric input, and setTextWatcher attaches a watcher that
 * replaces any value above max with half of max and calls the listener with true.
 * MyInputConnection calls the listener with false when the keyboard finishes composing, unless a
 * replacement has just happened. The isMaxLimited_reg flag links these two paths. Call setRegion
 * before the user types, because min and max start at 0 and any positive entry would otherwise be
 * replaced by "0".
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

public class RegionNumberEditText extends EditText {

    private  OnToastListener mOnToastListener;

    public RegionNumberEditText(Context context) {
        super(context);
        this.context=context;
    }

    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public RegionNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    private Context context;
     private int min, max;
    private String TAG = "RegionNumberEditText";
    private ResetDialog mDialog;


    public void setOnToastListener(OnToastListener mOnToastListener) {
        this.mOnToastListener = mOnToastListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the system input connection so the keyboard's finishComposingText calls pass
        // through MyInputConnection before reaching the wrapped connection.
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }
    /**
     * Set only by onTextChanged, and only when a listener is registered and a value was replaced;
     * finishComposingText reads it to skip its false notification once.
     */
    private boolean isMaxLimited_reg = false;
    public class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            boolean flag = false;
            // The wrapped connection finishes composing first, and its result is returned
            // unchanged after the listener handling.
            flag = super.finishComposingText();
            Log.e(TAG, "finishComposing==11=" + flag);
            if (mOnToastListener != null) {
                if (!isMaxLimited_reg) {
                    mOnToastListener.onToastShow(false);
                }

            }

            // Cleared on every call, so only the first finishComposingText after a replacement is
            // suppressed.
            isMaxLimited_reg = false;
            return flag;
        }
    }

    /**
     * Arguments come as max first, then min; passing -1 for either one makes the watcher skip all
     * checks.
     */
    public void setRegion(int max, int min) {
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.max = max;
        this.min = min;
    }


    /**
     * Each call adds another watcher, so calling it twice runs the range check twice per change.
     */
    public void setTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(start<0){
                    return;
                }
                if (min == -1 || max == -1) {
                    return;
                }
                try {
                    // Empty or non-numeric text throws and is ignored; a value beyond the int
                    // range is still compared, so it is replaced too.
                    double temp = Double.parseDouble(s.toString());
                    if (temp > max) {
                        // Integer half of max: with max 100, typing 150 gives "50". setText fires
                        // onTextChanged again with 50, which is not above 100, so the replacement
                        // stops there.
                        String str = String.valueOf(max/2);
                        setText(str);
                        if(mOnToastListener!=null){
                            isMaxLimited_reg=true;
                            mOnToastListener.onToastShow(isMaxLimited_reg);
                        }

                        Log.e(TAG, "不能超过最大值");
                    } else {
                        // A value below min is only logged; the text stays as typed.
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
     * Receives true right after an over-limit value is replaced, and false when composing ends
     * without a replacement.
     */
    public interface  OnToastListener{

         void onToastShow(boolean isMaxLimited);
    }
}
