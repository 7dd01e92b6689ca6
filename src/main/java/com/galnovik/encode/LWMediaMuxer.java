package com.galnovik.encode;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Writes the recording: the encoder's video track and, with music chosen, an AAC track read from
 * a raw resource (or a file) in real time. Also plays a track for the music preview.
 */
public class LWMediaMuxer {

    private static final String TAG = "LWMediaMuxer";

    private static LWMediaMuxer mInstance;
    private MediaMuxer mMediaMuxer;
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;
    private boolean mNeedAudio = false;
    private boolean mStarted = false;
    private ReadAacFile mReadAacFile;
    // the running AAC reader's token; null stops it
    private volatile Object mAacReader = null;
    private MediaPlayer mMediaPlayer;

    public interface ReadAacFile {
        void onReadSart();

        void onReadFinish();
    }

    public static synchronized LWMediaMuxer getInstance() {
        if (mInstance == null) {
            mInstance = new LWMediaMuxer();
        }
        return mInstance;
    }

    // Opens a new MP4 at mp4Path (finishing one still open).
    public synchronized void setRecordPath(String mp4Path) {
        UnInit();
        mVideoTrack = -1;
        mAudioTrack = -1;
        mNeedAudio = false;
        try {
            mMediaMuxer = new MediaMuxer(mp4Path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            Log.e(TAG, "setRecordPath " + mp4Path + " " + e);
        }
    }

    public void setmReadAacFile(ReadAacFile readAacFile) {
        mReadAacFile = readAacFile;
    }

    // Finishes the MP4; samples that come later are dropped.
    public synchronized void UnInit() {
        if (mMediaMuxer == null) {
            return;
        }
        try {
            if (mStarted) {
                mMediaMuxer.stop();
            }
        } catch (Exception e) {
            Log.e(TAG, "UnInit " + e);
        }
        mMediaMuxer.release();
        mMediaMuxer = null;
        mStarted = false;
    }

    synchronized void setNeedAudio(boolean needAudio) {
        mNeedAudio = needAudio;
        startIfReady();
    }

    synchronized void addVideoTrack(MediaFormat format) {
        if (mMediaMuxer != null && mVideoTrack < 0) {
            mVideoTrack = mMediaMuxer.addTrack(format);
            startIfReady();
        }
    }

    synchronized void writeVideo(ByteBuffer data, MediaCodec.BufferInfo info) {
        if (mStarted) {
            mMediaMuxer.writeSampleData(mVideoTrack, data, info);
        }
    }

    private synchronized boolean addAudioTrack(MediaFormat format) {
        if (mMediaMuxer == null || mStarted) {
            return false;
        }
        mAudioTrack = mMediaMuxer.addTrack(format);
        startIfReady();
        return true;
    }

    private synchronized boolean isStarted() {
        return mStarted;
    }

    // False once the file is finished.
    private synchronized boolean writeAudio(ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!mStarted) {
            return false;
        }
        mMediaMuxer.writeSampleData(mAudioTrack, data, info);
        return true;
    }

    private void startIfReady() {
        if (mMediaMuxer != null && !mStarted && mVideoTrack >= 0 && (!mNeedAudio || mAudioTrack >= 0)) {
            mMediaMuxer.start();
            mStarted = true;
        }
    }

    /**
     * Adds the AAC track (path, or the raw resource when path is "") to the current recording and
     * feeds it at its own pace from a thread; onReadFinish comes at the end of the track.
     */
    public void RecAac(final String path, final Context context, final int rawResId) {
        final Object reader = new Object();
        mAacReader = reader;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaExtractor extractor = new MediaExtractor();
                boolean atEnd = false;
                try {
                    setSource(extractor, path, context, rawResId);
                    int track = findAudioTrack(extractor);
                    extractor.selectTrack(track);
                    MediaFormat format = extractor.getTrackFormat(track);
                    if (!addAudioTrack(format)) {
                        return;
                    }
                    if (mReadAacFile != null) {
                        mReadAacFile.onReadSart();
                    }
                    // the file starts with the first video frame
                    while (mAacReader == reader && !isStarted()) {
                        Thread.sleep(10);
                    }
                    int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                            ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 64 * 1024;
                    ByteBuffer buffer = ByteBuffer.allocate(size);
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    long startMs = System.currentTimeMillis();
                    while (mAacReader == reader) {
                        int length = extractor.readSampleData(buffer, 0);
                        if (length < 0) {
                            atEnd = true;
                            break;
                        }
                        long sampleUs = extractor.getSampleTime();
                        long waitMs = startMs + sampleUs / 1000 - System.currentTimeMillis();
                        if (waitMs > 0) {
                            Thread.sleep(waitMs);
                        }
                        info.set(0, length, sampleUs, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                        if (!writeAudio(buffer, info)) {
                            break;
                        }
                        extractor.advance();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "RecAac " + e);
                } finally {
                    extractor.release();
                }
                if (atEnd && mAacReader == reader) {
                    mAacReader = null;
                    if (mReadAacFile != null) {
                        mReadAacFile.onReadFinish();
                    }
                }
            }
        }).start();
    }

    // Stops the AAC reader without onReadFinish.
    public void RecAacStop2() {
        mAacReader = null;
    }

    public synchronized void playAacFile(String path, Context context, int rawResId) {
        stopPlayAac();
        try {
            if ("".equals(path)) {
                mMediaPlayer = MediaPlayer.create(context, rawResId);
            } else {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepare();
            }
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "playAacFile " + e);
        }
    }

    public synchronized void stopPlayAac() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                Log.e(TAG, "stopPlayAac " + e);
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private static void setSource(MediaExtractor extractor, String path, Context context, int rawResId) throws Exception {
        if ("".equals(path)) {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawResId);
            extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } else {
            extractor.setDataSource(path);
        }
    }

    private static int findAudioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return 0;
    }
}
