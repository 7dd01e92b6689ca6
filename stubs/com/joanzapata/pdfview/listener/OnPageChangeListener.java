package com.joanzapata.pdfview.listener;

/**
 * Stand-in for the PDF viewer library's page listener. page is 1-based.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
