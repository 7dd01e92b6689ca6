package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrovik.lw065.R;

/**
 * Asks the user to join the aircraft's Wi-Fi. "Yes" closes it with isCanelDialog() true, which
 * the owner takes as "go on to the flight screen"; "No" just closes it.
 */
public class ConnectDialog extends Dialog {
    private boolean isGoOn = false;

    public ConnectDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_dialog);
        RelativeLayout relative_reset_yes = (RelativeLayout) findViewById(R.id.relative_reset_yes);
        RelativeLayout relative_reset_no = (RelativeLayout) findViewById(R.id.relative_reset_no);
        relative_reset_yes.setOnClickListener(listener);
        relative_reset_no.setOnClickListener(listener);
    }

    @Override
    public void show() {
        // Reset on every show, so closing by back or an outside touch reads as false, not as an
        // earlier Yes.
        isGoOn = false;
        super.show();
    }

    /**
     * Read after the dialog closes; true only if the last close came from Yes.
     */
    public boolean isCanelDialog() {
        return isGoOn;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any click other than Yes leaves it false.
            isGoOn = v.getId() == R.id.relative_reset_yes;
            dismiss();
        }
    };
}
