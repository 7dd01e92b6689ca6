/*
 * Lays a translucent white tint over the image while the view is pressed and removes it on
 * release, by re-checking the pressed state on every drawable state change.
 */
package com.galnovik.multiple.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button that brightens while it is pressed.
 */
public class BrightImageView extends ImageView {

    public BrightImageView(Context context) {
        super(context);
    }

    public BrightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // White at alpha 90 of 255 drawn with SRC_ATOP covers only the image's opaque pixels,
            // lightening them by about a third while transparent areas stay clear.
            setColorFilter(Color.argb(90, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
