/*
 * Confirmation dialog whose two text buttons share one click listener; it deletes nothing itself,
 * only notifies the owner's handler on yes and closes in both cases.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ixrovik.lw065.R;

/**
 * Asks before the samples of one flight are deleted; "yes" posts message 88 to the owner.
 */
public class DeleteFlyRecordDialogTips extends Dialog {
    /**
     * Must be non-null by the time yes is pressed, since the listener sends to it without a check.
     */
    private Handler handler;

    public DeleteFlyRecordDialogTips(Context context, Handler handler, int theme) {
        super(context, theme);
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_fly_reconrd_dialog);
        TextView tv_yes = (TextView) findViewById(R.id.tv_yes);
        TextView tv_no = (TextView) findViewById(R.id.tv_no);
        tv_yes.setOnClickListener(listener);
        tv_no.setOnClickListener(listener);
    }

    /**
     * A field initialiser, so the listener exists before onCreate binds it to the buttons.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_yes:
                    // The message is queued on the handler's looper and handled after this click
                    // returns, not inside it; the dialog closes right after.
                    handler.sendEmptyMessage(88);
                    dismiss();
                    break;
                case R.id.tv_no:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
