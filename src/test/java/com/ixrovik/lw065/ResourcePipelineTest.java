/*
 * Reads a string, a colour and the package name through the application context to show that the R
 * constants resolve to the app's compiled resources. The plain Application keeps the app's own
 * startup code out of the test.
 */
package com.ixrovik.lw065;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hand-kept R ids reach the resources that aapt built from res/. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void pinnedIdsReadTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Connected", context.getString(R.string.main_connect));
        // 0xFF1E88E5 is the opaque ARGB value that color_main must hold.
        assertEquals(0xFF1E88E5, context.getColor(R.color.color_main));
        assertEquals("com.ixrovik.lw065", context.getPackageName());
    }
}
