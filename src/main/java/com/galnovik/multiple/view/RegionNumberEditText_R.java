/*
 * A numeric EditText that clamps typed values to max and reports each clamp through a
 * package-private OnToastListener_maxR. setRegion sets the bounds and numeric input type, and
 * setTextWatcher installs the clamping watcher. After a clamp, the listener gets true and
 * isMaxLimited_maxR is raised. The overridden input connection then calls the listener with false
 * at the end of composing, but only when that flag is down, and lowers it each time. Because the
 * interface is package-private, only code in this package can implement and register a listener.
 * Both bounds are 0 until setRegion is called.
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

public class RegionNumberEditText_R extends EditText {

     private int min, max;
    private String TAG = "RegionNumberEditText";
    private ResetDialog mDialog;
    /**
     * When null, clamping still happens but no notification or flag change does.
     */
    private OnToastListener_maxR mOnToastListener_maxR;


    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setOnToastListener_MaxR(OnToastListener_maxR mOnToastListener_maxR) {
        this.mOnToastListener_maxR = mOnToastListener_maxR;
    }

    public RegionNumberEditText_R(Context context) {
        super(context);
        this.context = context;

    }

    public RegionNumberEditText_R(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }


    public RegionNumberEditText_R(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    private Context context;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The default connection is wrapped so that finishComposingText can trigger the listener.
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }
    /**
     * Shared by the watcher and MyInputConnection: raised on a clamp, lowered by the next
     * finishComposingText.
     */
    private boolean isMaxLimited_maxR=false;
    public class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            boolean flag = false;
            // Delegates first, so the text is final before the listener runs.
            flag = super.finishComposingText();

            if (mOnToastListener_maxR != null) {
                if (!isMaxLimited_maxR) {

                    mOnToastListener_maxR.onToastShow_MaxR(false);
                }

            }

            // Lowered unconditionally, so the suppression after a clamp lasts for a single
            // finishComposingText.
            isMaxLimited_maxR=false;
            return flag;
        }
    }

    /**
     * The order is max, then min; a -1 bound disables checking entirely.
     */
    public void setRegion(int max, int min) {
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.max = max;
        this.min = min;
    }


    /**
     * Installs the clamping watcher; repeated calls stack more watchers.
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
                    // Parsing fails on empty text; that change is ignored. Values too large for
                    // an int are still compared.
                    double temp = Double.parseDouble(s.toString());
                    if (temp > max) {
                        // With max 99, typing 120 sets "99". The nested onTextChanged then sees
                        // 99, which does not exceed max, so it returns without another setText.
                        String str = String.valueOf(max);
                        setText(str);
                        if(mOnToastListener_maxR!=null){

                            isMaxLimited_maxR=true;
                            mOnToastListener_maxR.onToastShow_MaxR(isMaxLimited_maxR);
                        }
                        Log.e(TAG, "不能超过最大值");
                    } else {
                        // Too-small values produce only a log line; nothing is replaced.
                        if (temp < min) {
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
    interface  OnToastListener_maxR{
         void  onToastShow_MaxR(boolean isMaxLimited);
    }

}
