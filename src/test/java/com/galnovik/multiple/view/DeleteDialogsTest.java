/*
 * Runs five confirmation dialogs through one check. Each dialog gets a main-looper handler whose
 * callback records msg.what. "No" is clicked first and must post nothing; then the same dialog is
 * shown again and "yes" must post exactly the expected code. The recorded list is cleared at the
 * end of each check so the dialogs are checked independently.
 */
package com.galnovik.multiple.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.ixrovik.lw065.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The confirm dialogs post their message on "yes" and nothing on "no", and close either way. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeleteDialogsTest {
    private final List<Integer> posted = new ArrayList<>();
    /**
     * The callback records only the what field, and add's true return marks each message as
     * handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> posted.add(msg.what));

    /**
     * Lets each dialog's constructor be passed in as a lambda that receives the new activity.
     */
    private interface Make {
        Dialog make(Activity a);
    }

    /**
     * The same dialog instance is shown again after "no", so dismissing it must leave it reusable.
     */
    private void check(Make make, int yesId, int noId, int what) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = make.make(activity);
        dialog.show();
        dialog.findViewById(noId).performClick();
        // Idling first means a message posted by "no" would already have been recorded, so the
        // size check is meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, posted.size());

        dialog.show();
        dialog.findViewById(yesId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Comparing to a one-element list also fails if "yes" posts its message twice.
        assertEquals(List.of(what), posted);
        posted.clear();
    }

    @Test
    public void yesPostsTheMessageNoPostsNothing() {
        int yes = R.id.relative_reset_yes;
        int no = R.id.relative_reset_no;
        check(a -> new DeleteVideoDialog(a, handler, R.style.PopDialog), yes, no, 32);
        check(a -> new DeletePhotoDialog(a, handler, R.style.PopDialog), yes, no, 16);
        check(a -> new DeleteSDVideoDialog(a, handler, R.style.PopDialog), yes, no, 69);
        check(a -> new TransferSDVideoDialog(a, handler, R.style.PopDialog), yes, no, 70);
        // This dialog uses its own tv_yes and tv_no ids and a different style from the other four.
        check(a -> new DeleteFlyRecordDialogTips(a, handler, R.style.PopDialog22), R.id.tv_yes, R.id.tv_no, 88);
    }
}
