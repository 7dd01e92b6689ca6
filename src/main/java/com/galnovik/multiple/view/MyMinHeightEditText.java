/*
 * Numeric text field that pulls a typed whole number back under a maximum and tells one listener
 * when keyboard composition ends. setRegion stores the bounds and switches the field to numeric
 * input, setTextWatcher adds the range check, and onCreateInputConnection wraps the keyboard
 * connection so composition endings reach the listener. The watcher and the wrapper share
 * isMaxLimited_MinHeight: the watcher sets it after replacing an oversized value, and the wrapper
 * then skips its usual false report once.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/***
 * 最小高度变量设置
 */
public class MyMinHeightEditText extends EditText {
    private String TAG = MyMinHeightEditText.class.getSimpleName();

    public MyMinHeightEditText(Context context) {
        super(context);
    }

    public MyMinHeightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMinHeightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public MyMinHeightEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    private OnFinishComposingListener_MinHeight mFinishComposingListener;

    public void setOnFinishComposingListener_MinHeight(
        OnFinishComposingListener_MinHeight listener) {
        mFinishComposingListener = listener;
    }

    public interface OnFinishComposingListener_MinHeight {
        // 软键盘回车
        void finishComposingMinHeight(boolean isMaxLimited);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    private int max;  //最大值
    private int min;   //最小值
    private boolean isMaxLimited_MinHeight = false; //是否包含最大

    //编辑输入过滤
    public void setRegion(int max, int min) {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Until this runs both bounds are 0, so any positive entry is replaced by "0"; passing -1
        // for either bound turns the check off.
        this.max = max;
        this.min = min;
    }

    //输入变化监听,范围过滤
    public void setTextWatcher() {
        // Each call adds another watcher, so calling this twice runs the check twice for every
        // edit.
        MyMinHeightEditText.this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start < 0 || min == -1 || max == -1) {
                    return;
                }
                try {
                    // The whole text is parsed, not just the inserted characters; empty text or a
                    // number beyond int range throws and is left as typed.
                    int input = Integer.parseInt(s.toString());
                    if (input > max) {
                        String num = String.valueOf(min);
                        // Example with max 300 and min 50: typing 350 replaces the text with "50",
                        // and that setText runs this method again with 50, which passes.
                        MyMinHeightEditText.this.setText(num);
                        //提示
                        if (mFinishComposingListener != null) //是否设置了监听
                        {
                            //值过大
                            isMaxLimited_MinHeight = true;
                            mFinishComposingListener.finishComposingMinHeight(isMaxLimited_MinHeight);
                        }
                        return;
                    }
                    if (input < min) {
                        return;
                    }
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    public class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            boolean result = super.finishComposingText();

            // Right after a clamp the flag is true, so this ending stays silent because the clamp
            // was already reported as true.
            if (mFinishComposingListener != null && isMaxLimited_MinHeight == false) //是否设置了监听
            {
                mFinishComposingListener.finishComposingMinHeight(false); //普通回车
            }
            // Cleared on every ending, so only the one ending that follows a clamp is suppressed.
            isMaxLimited_MinHeight = false;

            return result;
        }
    }
}
