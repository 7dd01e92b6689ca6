package com.galnovik.multiple.utils;

/**
 * A photo of the album: its file and whether it is selected.
 */
public class Photo {
    /**
     * Set directly by whoever builds the list; no setter guards it.
     */
    public String path;
    /**
     * Starts false; only setSelect changes it.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
