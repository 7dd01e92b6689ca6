package com.ixrovik.lw065;

public final class R {

    public static final class style {
        public static final int AppBaseTheme = 0x7f0e0000;  // Base application theme.
        public static final int AppTheme = 0x7f0e0001;  // Application theme.
        public static final int Custom_Progress = 0x7f0e0002;
        public static final int Del_Dialog = 0x7f0e0003;

        public static final int Dialog = 0x7f0e0004;
        public static final int PopDialog = 0x7f0e0005;
        public static final int PopDialog22 = 0x7f0e0006;
        public static final int dialog = 0x7f0e0014;

        public static final int wmtRatingBar = 0x7f0e0015;
        private style() {}
    }

    public static final class xml {
        public static final int provider_paths = 0x7f100000;
        private xml() {}
    }

    public static final class styleable {
        public static final int[] CircleRelativeLayoutLayout = { 0x7f040003, 0x7f040004 };

        // CircleRelativeLayoutLayout Attributes
        public static final int CircleRelativeLayoutLayout_background_alpha = 0;
        public static final int CircleRelativeLayoutLayout_background_color = 1;

        public static final int[] GifTextureView = { 0x7f04001c, 0x7f04001f };
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = { 0x7f04001b, 0x7f04002c };

        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;

        public static final int[] TabWidget = { 0x7f040005 };
        public static final int TabWidget_bottom_labels = 0;
        private styleable() {}
    }
}
