package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF viewer library's view (shared/STANDINS.md): load() reads the asset and
 * counts its pages, the listener hears the page (1-based) on load and on jumpTo, a swipe turns
 * the page, and the view draws "page n / N". Rendering the pages is not rebuilt.
 */
public class PDFView extends View {

    private int mPage = 0;
    private int mPageCount = 0;
    private OnPageChangeListener mListener;
    private boolean mSwipeVertical;
    private float mDownX, mDownY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public void jumpTo(int page) {
        mPage = Math.max(1, Math.min(page, mPageCount));
        invalidate();
        if (mListener != null) {
            mListener.onPageChanged(mPage, mPageCount);
        }
    }

    // A swipe sideways (up and down when vertical) goes to the next page, back to the previous one
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float moved = mSwipeVertical ? event.getY() - mDownY : event.getX() - mDownX;
            if (Math.abs(moved) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                jumpTo(moved < 0 ? mPage + 1 : mPage - 1);
            }
        }
        // Pinches and drags are not handled here, where the library's view zooms on a pinch and
        // moves the page on a drag.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getResources().getDisplayMetrics().density * 24);
        canvas.drawText("page " + mPage + " / " + mPageCount, getWidth() / 2f, getHeight() / 2f, mPaint);
    }

    // Page objects of the file; a file that hides them in streams gives its page tree's count
    private static int countPages(byte[] pdf) {
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        int pages = 0;
        Matcher page = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
        while (page.find()) {
            pages++;
        }
        if (pages == 0) {
            Matcher count = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
            while (count.find()) {
                pages = Math.max(pages, Integer.parseInt(count.group(1)));
            }
        }
        return pages;
    }

    public class Configurator {
        private final String mAssetName;
        private int mDefaultPage = 1;
        private OnPageChangeListener mOnPageChange;

        private Configurator(String assetName) {
            mAssetName = assetName;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mOnPageChange = listener;
            return this;
        }

        // Pages side by side or one under the other; one page is shown either way
        public Configurator swipeVertical(boolean vertical) {
            mSwipeVertical = vertical;
            return this;
        }

        public void load() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = getContext().getAssets().open(mAssetName)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
            } catch (IOException e) {
                throw new RuntimeException(mAssetName + " does not exist.", e);
            }
            mPageCount = countPages(bytes.toByteArray());
            mListener = mOnPageChange;
            jumpTo(mDefaultPage);
        }
    }
}
