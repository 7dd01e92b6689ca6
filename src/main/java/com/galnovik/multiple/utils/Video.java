package com.galnovik.multiple.utils;

/**
 * A video of the album: its file and whether it is selected.
 */
public class Video {
    public String path;
    /**
     * Starts false; only setSelectVideo changes it.
     */
    private boolean selectVideo;

    public boolean isSelectVideo() {
        return selectVideo;
    }

    public void setSelectVideo(boolean selectVideo) {
        this.selectVideo = selectVideo;
    }
}
