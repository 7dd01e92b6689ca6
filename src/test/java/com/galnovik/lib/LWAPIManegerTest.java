/*
 * Runs the LWAPIManeger video link end to end. connect points the link at an input through the
 * drone.camera and drone.link properties and reconnects in a lens mode. It then waits for the link
 * to answer and installs a fresh Cb, whose counters and last values the tests poll with waitFor.
 * Inputs are folders of JPEGs or H.264 files made here. A MediaCodec encoder registered with
 * Robolectric records the length and first byte of each frame it gets, so recordings can be
 * checked for size and blank frames. The manager's private initOne and trackHandData, and the
 * encoder's codec, are reached by reflection.
 */
package com.galnovik.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;

import com.galnovik.encode.LWH264Encoder;
import com.galnovik.filter.ImageEncoderCoreCB;
import com.galnovik.multiple.utils.PathConfig;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The video link as the flight screen uses it: a DataCb set, the drone stand-in pointed at JPEG
 * frames or an H.264 file made here, the link started as the app start does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LWAPIManegerTest {

    /**
     * Holds the JPEG folders and H.264 files; connect and tearDown also delete the current input.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final LWAPIManeger api = LWAPIManeger.getInstance();
    private Cb cb;
    private File input;
    // length and first byte of each frame the encoder is given
    private final List<int[]> encoded = new CopyOnWriteArrayList<int[]>();

    @Before
    public void setUp() {
        // Robolectric's encoder passes input through; its buffers must hold a 1920x1080 frame
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1920 * 1080 * 3 / 2, 64,
                (in, out) -> {
                    // An empty input buffer is not recorded; get at an absolute index reads the
                    // first byte without moving the position.
                    if (in.hasRemaining()) {
                        encoded.add(new int[]{in.remaining(), in.get(in.position())});
                    }
                    // The output buffer holds 64 bytes, so at most 64 input bytes are copied; a
                    // 460800-byte frame passes on only its first 64.
                    in.limit(in.position() + Math.min(64, in.remaining()));
                    out.put(in);
                }));
    }

    @After
    public void tearDown() {
        // The callback is cleared first, so nothing from the stopping link reaches this test's Cb.
        api.setDataCbNull();
        if (input != null) {
            delete(input);
        }
        System.clearProperty("drone.camera");
        System.clearProperty("drone.link");
        api.reConnect(GalnovikLib.HD_flag);
        // its init must not come in the next test's connect
        waitFor("the link's start", 2000, () -> !initOne());
    }

    @Test
    public void liveVideoComesAsI420FramesOfTheLinksSize() throws Exception {
        // On link 93 a 640x480 JPEG arrives as a 1280x720 frame: 1280 * 720 * 3 / 2 = 1382400
        // bytes of I420.
        connect(jpegs(640, 480, Color.BLUE), "93", 0);
        waitFor("93 MJPEG frames", 10000, () -> cb.frames.get() >= 3);
        assertFrame(1280, 720, 1280 * 720 * 3 / 2);
        assertTrue(cb.connected.get() > 0 && api.getConnectStatic());
        // pictures of another width only: the link goes on
        for (File f : jpegs(800, 480, Color.BLUE).listFiles()) {
            // The new files are moved into the live input folder rather than passed through
            // connect, so the link keeps running while the picture size changes, and its frame
            // count must still grow by three.
            assertTrue(f.renameTo(new File(input, f.getName())));
        }
        int n = cb.frames.get();
        waitFor("frames 800 wide", 10000, () -> cb.frames.get() >= n + 3);

        // connect makes a new Cb each time, so every frame count starts from zero for that input;
        // the H.264 frame below is 2048 * 1088 * 3 / 2 = 3342336 bytes, while width and height
        // report the 320x240 picture.
        connect(h264(320, 240, Color.GRAY, 10), "93", 0);
        waitFor("93 H.264 frames", 10000, () -> cb.frames.get() >= 3);
        // the decode buffer of modes 0/1 (2048x1088) holding a 320x240 picture
        assertFrame(320, 240, 2048 * 1088 * 3 / 2);

        connect(jpegs(640, 480, Color.BLUE), "23", 0);
        waitFor("23 frames", 10000, () -> cb.frames.get() >= 3);
        // On link 23 the frame keeps the JPEG's own size: 640 * 480 * 3 / 2 = 460800 bytes.
        assertFrame(640, 480, 640 * 480 * 3 / 2);

        // the first picture does not decode; the pictures after it are shown, on either link
        for (String link : new String[]{"93", "23"}) {
            File bad = tmp.newFolder();
            // A zero-byte file makes the folder non-empty, so connect still waits for the answer
            // and connectSuc; the good JPEGs, renamed to 10.jpg, 11.jpg and 12.jpg, arrive only
            // after that.
            assertTrue(new File(bad, "0.jpg").createNewFile());
            connect(bad, link, 0);
            for (File f : jpegs(640, 480, Color.BLUE).listFiles()) {
                assertTrue(f.renameTo(new File(bad, "1" + f.getName())));
            }
            waitFor(link + " frames after it", 10000, () -> cb.frames.get() >= 8);
        }
    }

    @Test
    public void noCameraGivesNoLinkAndAQuietLinkIsReportedLost() throws Exception {
        // The folder is empty, so connect waits for neither the answer nor connectSuc; the fixed
        // 1.5 s sleep gives the link time to report anything it would.
        connect(tmp.newFolder("nothing"), "93", 0);
        Thread.sleep(1500);
        assertEquals(0, cb.connectType);
        assertEquals(0, cb.frames.get());
        assertFalse(api.getConnectStatic());

        File dir = jpegs(640, 480, Color.BLUE);
        connect(dir, "23", 0);
        waitFor("23 frames", 10000, () -> cb.frames.get() > 0);
        // Removing every picture silences the input while the link stays set up.
        for (File f : dir.listFiles()) {
            assertTrue(f.delete());
        }
        // about 15 s of silence
        waitFor("disConectWifi", 40000, () -> cb.disconnected.get() > 0);
        assertFalse(api.getConnectStatic());
    }

    @Test
    public void photoIsSavedFromTheCameraOrFromTheNextFrame() throws Exception {
        // Photos land in the shared external DCIM/EpicPhotos folder, so counts are compared with
        // the number already there.
        File photos = new File(Environment.getExternalStorageDirectory(), "DCIM/EpicPhotos");
        connect(h264(320, 240, Color.GRAY, 10), "93", 0);
        waitFor("93 link", 10000, () -> cb.frames.get() > 0);
        api.takePhoto();
        waitFor("onPhoto", 10000, () -> !cb.photos.isEmpty());
        String path = cb.photos.get(0);
        // "true:" is Cb's five-character prefix for ok, so substring(5) is the saved file's path;
        // the last progress report must be 100.
        assertTrue(path, path.startsWith("true:" + photos.getPath()) && path.endsWith(".jpg"));
        assertTrue(new File(path.substring(5)).length() > 0);
        assertEquals(100, cb.lastPercent);

        // second lens: the next decoded frame is saved, reported not ok
        int before = count(photos);
        connect(h264(320, 240, Color.GRAY, 10), "93", 2);
        waitFor("93 link", 10000, () -> cb.frames.get() > 0);
        // as when this lens mode is the first to decode
        field(LWAPIManeger.class, "trackHandData").set(api, null);
        api.takePhoto();
        waitFor("onPhoto", 10000, () -> !cb.photos.isEmpty());
        assertEquals("false:", cb.photos.get(0));
        assertEquals(before + 1, count(photos));

        connect(jpegs(640, 480, Color.BLUE), "23", 0);
        waitFor("23 link", 10000, () -> cb.frames.get() > 0);
        api.takePhoto();
        waitFor("onPhoto", 10000, () -> !cb.photos.isEmpty());
        path = cb.photos.get(0);
        // On link 23 the path is only a name of 14 digits plus .jpg, with no folder, and the count
        // rises by one more.
        assertTrue(path, path.matches("true:\\d{14}\\.jpg"));
        assertEquals(before + 2, count(photos));

        // back to the main lens: its larger frames keep coming
        connect(h264(320, 240, Color.GRAY, 10), "93", 0);
        // With a new Cb, 40 frames after reconnecting to mode 0 show the link kept delivering
        // after the photo calls.
        waitFor("main lens frames", 10000, () -> cb.frames.get() >= 40);
    }

    @Test
    public void recordingWritesAVideoFileOnEachPath() throws Exception {
        File videos = new File(Environment.getExternalStorageDirectory(), "DCIM/EpicVideos");
        // Counted first because the shared folder may already hold videos; each of the four
        // recordings below should add one .mp4.
        int before = count(videos);
        connect(jpegs(640, 480, Color.BLUE), "93", 0);
        // an encoder that takes planar I420
        record(() -> {
            api.startRecord93();
            api.colorFormat = 19;
        }, () -> api.stopRecord93());
        connect(h264(320, 240, Color.GRAY, 10), "93", 0);
        record(() -> api.startRecord93(), () -> api.stopRecord93());
        connect(jpegs(640, 480, Color.BLUE), "23", 0);
        // takeRecord23 both starts and stops, and record checks for exactly one start and then one
        // stop.
        record(() -> api.takeRecord23(), () -> api.takeRecord23());
        // Checked before the filtered run, whose buffers are all zero; a first byte of 0 is taken
        // as a blank frame.
        for (int[] frame : encoded) {
            assertTrue("a blank frame recorded", frame[1] != 0);
        }

        // filtered: the filter screen hands over its 1280x720 frames
        connect(jpegs(640, 480, Color.BLUE), "93", 0);
        // encoded is cleared after startRecFilter, so only the five frames handed over below are
        // counted.
        api.setFilter(true);
        api.pathId = -1;
        api.startRecFilter(PathConfig.getVideoPath(), true, 15);
        encoded.clear();
        for (int i = 0; i < 5; i++) {
            ImageEncoderCoreCB.ImageInfo info = new ImageEncoderCoreCB.ImageInfo();
            info.width = 1280;
            info.height = 720;
            info.rowStride = 1280 * 4;
            // allocate gives a zeroed 1280 * 720 * 4 = 3686400-byte RGBA buffer, matching a row
            // stride of 5120.
            info.data = ByteBuffer.allocate(1280 * 720 * 4);
            api.takeRecordEncodeFram(info);
        }
        // The codec's input format is read before stopRecFilter is called; its width * height * 3
        // / 2 is the I420 size each of the five inputs must have.
        MediaFormat format = ((MediaCodec) field(LWH264Encoder.class, "mMediaCodec").get(LWH264Encoder.getInstance())).getInputFormat();
        api.stopRecFilter(false);
        int size = format.getInteger(MediaFormat.KEY_WIDTH) * format.getInteger(MediaFormat.KEY_HEIGHT) * 3 / 2;
        assertEquals(5, encoded.size());
        for (int[] frame : encoded) {
            assertEquals(size, frame[0]);
        }

        File[] files = videos.listFiles();
        // Three recordings of plain frames plus the filtered one make four new files, each an .mp4
        // of non-zero length.
        assertEquals(before + 4, files.length);
        for (File f : files) {
            assertTrue(f.getName(), f.getName().endsWith(".mp4") && f.length() > 0);
        }
    }

    @Test
    public void handGesturesTakeAPhotoAndARecording() throws Exception {
        // A solid red picture is expected to trigger the photo gesture and a green one the record
        // gesture; each connect brings a fresh Cb, so the other field shows no cross-trigger.
        connect(h264(320, 240, Color.RED, 10), "93", 0);
        waitFor("onTakePhotoHand", 15000, () -> cb.photoHand != null);
        assertEquals("剪刀", cb.photoHand);
        assertEquals(0, cb.recordHands.get());

        connect(h264(320, 240, Color.GREEN, 10), "93", 0);
        waitFor("onTakeRecordHand", 20000, () -> cb.recordHands.get() > 0);
        assertEquals(null, cb.photoHand);
    }

    /**
     * Each connect installs a new Cb, so exactly one start and one stop must be seen, with at
     * least five frames arriving in between.
     */
    private void record(Runnable start, Runnable stop) {
        waitFor("link", 10000, () -> cb.frames.get() > 0);
        start.run();
        assertEquals(1, cb.recordStarts.get());
        int n = cb.frames.get();
        waitFor("frames while recording", 10000, () -> cb.frames.get() >= n + 5);
        stop.run();
        assertEquals(1, cb.recordStops.get());
    }

    private void assertFrame(int w, int h, int length) {
        // Holds the width, height and byte length of the last frame onFrameRecv saw.
        int[] f = cb.lastFrame;
        assertEquals(w, f[0]);
        assertEquals(h, f[1]);
        assertEquals(length, f[2]);
    }

    // Starts the link again on this input (the old one made quiet first), sets a new DataCb once
    // the drone answers (no frames of the old link reach it) and waits for connectSuc.
    private void connect(File camera, String link, int mode) {
        api.setDataCbNull();
        if (input != null) {
            delete(input);
        }
        input = camera;
        api.reConnect(mode);
        System.setProperty("drone.camera", camera.getPath());
        System.setProperty("drone.link", link);
        // the new link starts 350 ms later, when init runs; until then the old one may still answer
        waitFor("the new link's start", 2000, () -> !initOne());
        // A file, such as an H.264 stream, or a non-empty folder gives input, so the link must
        // answer with its own module type: 93 or 23 parsed as an int.
        if (camera.isFile() || camera.list().length > 0) {
            waitFor("the drone to answer", 10000, () -> GalnovikLib.getModuleType() == Integer.parseInt(link));
        }
        cb = new Cb();
        // The filter flag is reset because a test can leave it true, as the recording test does.
        api.setFilter(false);
        api.setDataCb(cb);
        if (camera.isFile() || camera.list().length > 0) {
            int type = Integer.parseInt(link);
            // connectSuc stores the type only when ok, and both it and the manager must report the
            // link's type.
            waitFor("connectSuc", 10000, () -> cb.connectType == type && api.getConnectType() == type);
        }
    }

    private File jpegs(int w, int h, int color) throws IOException {
        File dir = tmp.newFolder();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Three copies of one bitmap at JPEG quality 90, named 0.jpg to 2.jpg.
        for (int i = 0; i < 3; i++) {
            try (OutputStream out = new FileOutputStream(new File(dir, i + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return dir;
    }

    // An Annex-B stream of one solid colour, encoded with jcodec
    private File h264(int w, int h, int color, int frames) throws IOException {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        // Integer RGB to YUV in 8-bit fixed point; + binds tighter than >>, so 128 is added before
        // the shift to round. For GRAY (136, 136, 136): y = (220 * 136 + 128 >> 8) + 16 = 117 + 16
        // = 133, and u and v are both 128 because their weights sum to 0.
        int y = (66 * r + 129 * g + 25 * b + 128 >> 8) + 16;
        int u = (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128;
        int v = (112 * r - 94 * g - 18 * b + 128 >> 8) + 128;
        Picture pic = Picture.create(w, h, ColorSpace.YUV420J);
        // Each plane is filled with its sample less 128, the signed form the Picture keeps.
        Arrays.fill(pic.getPlaneData(0), (byte) (y - 128));
        Arrays.fill(pic.getPlaneData(1), (byte) (u - 128));
        Arrays.fill(pic.getPlaneData(2), (byte) (v - 128));
        // One encoder encodes the same picture frames times, each into a w * h * 3 byte buffer,
        // and the outputs are written to the file one after another.
        H264Encoder encoder = H264Encoder.createH264Encoder();
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < frames; i++) {
                ByteBuffer data = encoder.encodeFrame(pic, ByteBuffer.allocate(w * h * 3)).getData();
                out.getChannel().write(data);
            }
        }
        return file;
    }

    private static int count(File dir) {
        File[] files = dir.listFiles();
        // A missing folder, where listFiles gives null, counts as 0.
        return files == null ? 0 : files.length;
    }

    private static void delete(File f) {
        // Deletes one level: the files in a folder, then the folder; for a plain file listFiles is
        // null, so only the file is deleted.
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                c.delete();
            }
        }
        f.delete();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    // reConnect sets it, init clears it
    private boolean initOne() {
        // Reflection failures become unchecked so the method can be called inside a
        // BooleanSupplier.
        try {
            Field f = LWAPIManeger.class.getDeclaredField("initOne");
            f.setAccessible(true);
            return f.getBoolean(api);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls every 20 ms and fails, naming the wait, once ms has passed; an interrupt is rethrown
     * unchecked.
     */
    private static void waitFor(String what, long ms, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what + " within " + ms + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Records callbacks that arrive on the link's threads; volatile fields and atomics let the
     * polling test thread see each update.
     */
    private static class Cb implements LWAPIManeger.DataCb {
        volatile int connectType;
        volatile int[] lastFrame;
        volatile int lastPercent;
        volatile String photoHand;
        final AtomicInteger frames = new AtomicInteger();
        final AtomicInteger connected = new AtomicInteger();
        final AtomicInteger disconnected = new AtomicInteger();
        final AtomicInteger recordStarts = new AtomicInteger();
        final AtomicInteger recordStops = new AtomicInteger();
        final AtomicInteger recordHands = new AtomicInteger();
        final List<String> photos = new CopyOnWriteArrayList<String>();

        @Override
        public void connectSuc(boolean ok, int type) {
            // A failed connect stores 0, so waits on connectType pass only on a success of the
            // right type.
            connectType = ok ? type : 0;
        }

        @Override
        public void onFrameRecv(byte[] data, int width, int height, boolean filter) {
            // A new array is published in one write, so a reader never sees width, height and
            // length from different frames mixed.
            lastFrame = new int[]{width, height, data.length};
            frames.incrementAndGet();
        }

        @Override
        public void onPhoto(boolean ok, String path) {
            // ok and path joined with a colon; an empty path gives "true:" or "false:".
            photos.add(ok + ":" + path);
        }

        @Override
        public void onPhotoReceiveProgressCB(int state, int recvLen, int allLen, int percent) {
            lastPercent = percent;
        }

        @Override
        public void onRecordStart(boolean ok) {
            if (ok) {
                recordStarts.incrementAndGet();
            }
        }

        @Override
        public void onRecordStop() {
            recordStops.incrementAndGet();
        }

        @Override
        public void conectWifi() {
            connected.incrementAndGet();
        }

        @Override
        public void disConectWifi() {
            disconnected.incrementAndGet();
        }

        @Override
        public void onTakePhotoHand(String handName) {
            photoHand = handName;
        }

        @Override
        public void onTakeRecordHand() {
            recordHands.incrementAndGet();
        }

        /**
         * The remaining callbacks are not used by these tests and do nothing.
         */
        @Override
        public void onHeartBit(String ssid, int arg1, int arg2, int arg3, int arg4) {
        }

        @Override
        public void onKeyRecv(int keyType, int value) {
        }

        @Override
        public void onUdpRecv(byte[] data, int len) {
        }

        @Override
        public void onFrameRecv(Bitmap bitmap, int width, int height) {
        }

        @Override
        public void onReadAacFinish() {
        }
    }
}
