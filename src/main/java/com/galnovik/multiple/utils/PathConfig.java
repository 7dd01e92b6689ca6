package com.galnovik.multiple.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Where the app keeps its photos and videos: DCIM/EpicPhotos and DCIM/EpicVideos under external
 * storage.
 */
public class PathConfig {
    /**
     * Appended to the storage root, hence the leading "/".
     */
    private static final String PHOTO_DIR = "/DCIM/EpicPhotos";
    private static final String VIDEO_DIR = "/DCIM/EpicVideos";

    // Paths handed out in this run, so that two takes in one second get two names even before
    // the first file is written.
    private static final Set<String> givenPaths = new HashSet<String>();

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().toString();
    }

    /** A new path for a photo, named by the time it is taken. */
    public static String getPhotoPath() {
        return newPath(getRootPath() + PHOTO_DIR, ".jpg");
    }

    /** A new path for a video, named by the time it starts. */
    public static String getVideoPath() {
        return newPath(getRootPath() + VIDEO_DIR, ".mp4");
    }

    /**
     * synchronized, because givenPaths is a plain HashSet and two callers in one second would
     * otherwise get the same name.
     */
    private static synchronized String newPath(String dir, String suffix) {
        // The result is not checked; an existing folder gives false here too.
        new File(dir).mkdirs();
        String base = dir + "/" + timeName();
        String path = base + suffix;
        // The first take in a second gets base.jpg, the next base_1.jpg, then base_2.jpg. A name
        // is taken if the file exists or was already handed out.
        for (int i = 1; new File(path).exists() || givenPaths.contains(path); i++) {
            path = base + "_" + i + suffix;
        }
        givenPaths.add(path);
        return path;
    }

    private static String timeName() {
        // Names resolve to the second, hence the numbering above.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Saves a photo into the photo folder under a new photo path (yyyyMMddHHmmss.jpg). */
    public static void savePhoto(Context context, Bitmap bitmap) {
        // Whether the save worked is not passed on.
        LWFileUtils.saveBitmap(getPhotoPath(), bitmap);
    }

    /** The pictures of a folder, newest first. */
    public static List<Photo> getImagesList(File dir) {
        List<Photo> list = new ArrayList<Photo>();
        for (File file : listFiles(dir, ".jpg", ".jpeg", ".png")) {
            Photo photo = new Photo();
            photo.path = file.getAbsolutePath();
            list.add(photo);
        }
        return list;
    }

    /** The videos of a folder, newest first. */
    public static List<Video> getVideosList(File dir) {
        List<Video> list = new ArrayList<Video>();
        for (File file : listFiles(dir, ".mp4", ".avi")) {
            Video video = new Video();
            video.path = file.getAbsolutePath();
            list.add(video);
        }
        return list;
    }

    private static List<File> listFiles(File dir, String... suffixes) {
        List<File> list = new ArrayList<File>();
        File[] files = dir.listFiles();
        // A missing or unreadable folder gives an empty list.
        if (files == null) {
            return list;
        }
        for (File file : files) {
            // Lower-cased so that ".JPG" matches too.
            String name = file.getName().toLowerCase(Locale.US);
            for (String suffix : suffixes) {
                if (file.isFile() && name.endsWith(suffix)) {
                    list.add(file);
                    break;
                }
            }
        }
        File[] sorted = list.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                // Newest first. Equal times fall back to name, descending, so the order stays
                // fixed.
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        // A growable copy: a list from Arrays.asList alone would throw on remove, and the photo
        // viewer removes entries.
        return new ArrayList<File>(Arrays.asList(sorted));
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFiles(File file) {
        FileHelper.RecursionDeleteFile(file);
    }
}
