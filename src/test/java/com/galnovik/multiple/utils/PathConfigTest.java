/*
 * Checks PathConfig's path generation and album listing with real files in Robolectric's external
 * storage. Generated paths must differ even within one second and land in DCIM/EpicPhotos or
 * DCIM/EpicVideos with the right extension. Each listing must keep only its own media type and
 * order entries by last-modified time. Modification times are set explicitly so the expected order
 * does not depend on how fast the files were written.
 */
package com.galnovik.multiple.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * New photo and video paths land in their folders with unique names, and the album lists hold
 * exactly those folders' pictures and videos, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class PathConfigTest {

    @Test
    public void newPathsAndAlbumLists() throws IOException {
        // As the album opens them.
        File photoDir = new File(PathConfig.getRootPath() + "/DCIM/EpicPhotos");
        File videoDir = new File(PathConfig.getRootPath() + "/DCIM/EpicVideos");

        // Two photos in the same second, saved the way LWAPIManeger saves them.
        String photo1 = PathConfig.getPhotoPath();
        // Back-to-back calls fall in the same second, so a name built only from the current time
        // would repeat.
        String photo2 = PathConfig.getPhotoPath();
        assertNotEquals(photo1, photo2);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertTrue(LWFileUtils.saveBitmap(photo1, bitmap));
        assertTrue(LWFileUtils.saveBitmap(photo2, bitmap));
        // photo3 is requested after the first two exist on disk, so it must not reuse either saved
        // name.
        String photo3 = PathConfig.getPhotoPath();
        assertTrue(!photo3.equals(photo1) && !photo3.equals(photo2));
        String video1 = PathConfig.getVideoPath();
        String video2 = PathConfig.getVideoPath();
        assertNotEquals(video1, video2);
        assertEquals(photoDir, new File(photo1).getParentFile());
        assertTrue(photo1.endsWith(".jpg"));
        assertEquals(videoDir, new File(video1).getParentFile());
        assertTrue(video1.endsWith(".mp4"));
        // video2 gets the later time (3000 against 1000), so the expected list is video2, then
        // video1.
        touch(video1, 1000);
        touch(video2, 3000);

        // Other files: an older PNG, a text file, a sub-folder, a video among the photos.
        new File(photo1).setLastModified(5000);
        new File(photo2).setLastModified(9000);
        touch(photoDir + "/old.png", 2000);
        touch(photoDir + "/notes.txt", 8000);
        touch(photoDir + "/stray.mp4", 8000);
        // mkdirs makes a directory named sub.jpg, which a filter that checks only the extension
        // would let through.
        new File(photoDir, "sub.jpg").mkdirs();

        // Trace: photo2 at 9000, photo1 at 5000, old.png at 2000. notes.txt and stray.mp4 at 8000
        // would fall between photo2 and photo1 if they leaked into the list.
        assertEquals(list(photo2, photo1, photoDir + "/old.png"), imagePaths(PathConfig.getImagesList(photoDir)));
        List<String> videos = new ArrayList<String>();
        for (Video video : PathConfig.getVideosList(videoDir)) {
            videos.add(video.path);
        }
        assertEquals(list(video2, video1), videos);
    }

    /**
     * Creates or truncates the file to empty, then sets its modification time in milliseconds
     * since the epoch.
     */
    private static void touch(String path, long time) throws IOException {
        new FileOutputStream(path).close();
        new File(path).setLastModified(time);
    }

    private static List<String> imagePaths(List<Photo> photos) {
        List<String> paths = new ArrayList<String>();
        for (Photo photo : photos) {
            paths.add(photo.path);
        }
        return paths;
    }

    private static List<String> list(String... items) {
        List<String> list = new ArrayList<String>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
