/*
 * Checks the filter chains LWFilterView3 builds, with no real GL output. Each test sets choices on
 * the LWFilterFactory instance and calls view.setFilter() to rebuild. It then reads both groups,
 * mFilterGroup and mFilterGroupCB, checking the filter classes in order and, through reflection,
 * private fields such as the tile parts and the transform angle. Two tests run the renderer
 * callbacks by hand, to check that every filter gets set up and that a recording hands RGBA frames
 * to the listener.
 */
package com.galnovik.filter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galnovik.filter.ImageEncoderCoreCB;
import com.galnovik.filter.LW9x9_2;
import com.galnovik.filter.LWFilterFactory;
import com.galnovik.filter.LWGPUImageFilter2;
import com.galnovik.filter.LWGPUImageFilterGroup2;
import com.galnovik.filter.LWGPUImageHalftoneFilter;
import com.galnovik.filter.LWGPUImageRGBFilter;
import com.galnovik.filter.LWGPUImageTransformFilter2;
import com.galnovik.filter.LWYUVGPUImageFilter2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The filter screen's jobs, driven through LWFilterFactory as LWPlayFilterActivity does: GL draws
 * nothing here, so the chains the view holds are checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LWFilterView3Test {

    private LWFilterView3 view;
    private LWFilterFactory factory;

    @Before
    public void setUp() {
        view = new LWFilterView3(RuntimeEnvironment.getApplication(), null);
        factory = LWFilterFactory.getInstance();
    }

    @Test
    public void pickingAnEffectPutsItBetweenYuvAndTransformAndNoEffectTakesItOut() {
        // An RGB effect is applied first and then replaced by the halftone one, so the assertions
        // below also show that a second pick replaces the first rather than adding a fifth filter.
        factory.setFilterFilter(new LWGPUImageRGBFilter());
        factory.setFilterFilterCB(new LWGPUImageRGBFilter());
        view.setFilter();
        factory.setFilterFilter(new LWGPUImageHalftoneFilter());
        factory.setFilterFilterCB(new LWGPUImageHalftoneFilter());
        view.setFilter();

        assertChain(view.mFilterGroup, LWYUVGPUImageFilter2.class, LWGPUImageHalftoneFilter.class,
                LWGPUImageTransformFilter2.class, LW9x9_2.class);
        assertChain(view.mFilterGroupCB, LWYUVGPUImageFilter2.class, LWGPUImageHalftoneFilter.class,
                LWGPUImageTransformFilter2.class, LW9x9_2.class);
        // Each chain got its own instance from its own setter, so one effect object must not sit
        // in both; index 1 is the effect's slot, between the YUV and transform filters.
        assertNotSame(view.mFilterGroup.getFilters().get(1), view.mFilterGroupCB.getFilters().get(1));

        // After the reset and a rebuild, both chains drop to three filters with the effect slot
        // gone and the rest in the same order.
        factory.resetFilterGroupFilter();
        view.setFilter();
        assertChain(view.mFilterGroup, LWYUVGPUImageFilter2.class, LWGPUImageTransformFilter2.class,
                LW9x9_2.class);
        assertChain(view.mFilterGroupCB, LWYUVGPUImageFilter2.class, LWGPUImageTransformFilter2.class,
                LW9x9_2.class);
    }

    @Test
    public void splitScreenGivesBothTileFiltersTheParts() throws Exception {
        factory.setLWLw9x9Filter(3, 2);
        view.setFilter();

        // Both groups are checked because the split settings must reach the tile filter at the end
        // of each chain.
        for (LWGPUImageFilterGroup2 group : new LWGPUImageFilterGroup2[]{view.mFilterGroup, view.mFilterGroupCB}) {
            List<LWGPUImageFilter2> filters = group.getFilters();
            LWGPUImageFilter2 tiles = filters.get(filters.size() - 1);
            // field returns the boxed int, so assertEquals compares Integer 3 with it through
            // equals.
            assertEquals(3, field(tiles, LW9x9_2.class, "horizontalPart"));
            assertEquals(2, field(tiles, LW9x9_2.class, "verticalPart"));
        }
    }

    @Test
    public void rotateStepsTheTotalAngleBy20OnBothChains() throws Exception {
        // The angle is measured from whatever the starting value is, so only the change from each
        // step is checked.
        float start = transformAngle(view.mFilterGroup);

        factory.transRight();
        view.setFilter();
        assertEquals(start - 20f, transformAngle(view.mFilterGroup), 0f);
        assertEquals(start - 20f, transformAngle(view.mFilterGroupCB), 0f);

        // Steps add up: from start - 20, two left steps of +20 each give start + 20; a delta of 0
        // demands exact float equality.
        factory.transLeft();
        factory.transLeft();
        view.setFilter();
        assertEquals(start + 20f, transformAngle(view.mFilterGroup), 0f);
        assertEquals(start + 20f, transformAngle(view.mFilterGroupCB), 0f);
    }

    @Test
    public void aDrawnFrameSetsUpEveryFilterOfTheChain() {
        // 64 * 36 * 3 / 2 = 3456 bytes, the size of a 4:2:0 frame at 64x36: a full luma plane plus
        // two quarter-size chroma planes.
        view.setVideoBuffer(new byte[64 * 36 * 3 / 2], 64, 36);
        // The GL arguments are null; the callbacks come in the renderer's order: created, then
        // resized, then a draw.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 1280, 720);
        view.onDrawFrame(null);

        // The class name is the assertion message, so a failure names the filter left
        // uninitialized.
        for (LWGPUImageFilter2 filter : view.mFilterGroup.getFilters()) {
            assertTrue(filter.getClass().getSimpleName(), filter.isInitialized());
        }
    }

    @Test
    public void recordingHandsFramesOfTheCameraSizeToTheListener() throws Exception {
        // The listener may run on another thread, so the latch lets the test wait for it, and the
        // one-element array carries the value out of the anonymous class.
        final CountDownLatch delivered = new CountDownLatch(1);
        final ImageEncoderCoreCB.ImageInfo[] received = new ImageEncoderCoreCB.ImageInfo[1];
        view.setImageEncodeCB(new ImageEncoderCoreCB.OnImageEncoderListener() {
            @Override
            public void onImageEncoder(ImageEncoderCoreCB.ImageInfo info) {
                received[0] = info;
                delivered.countDown();
            }
        });
        view.startRecording();
        view.setVideoBuffer(new byte[64 * 36 * 3 / 2], 64, 36);
        // The renderer's calls, as the GL thread makes them.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 1280, 720);
        view.onDrawFrame(null);

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        // The frame keeps the 64x36 video size, not the 1280x720 surface: 4 bytes a pixel gives a
        // row stride of 256, and 256 * 36 = 9216 bytes remaining.
        assertEquals(64, received[0].width);
        assertEquals(36, received[0].height);
        assertEquals(64 * 4, received[0].rowStride);
        assertEquals(64 * 4 * 36, received[0].data.remaining());
        // The draw after stopping has no assertion; it can fail the test only by throwing.
        view.stopRecording();
        view.onDrawFrame(null);
    }

    /**
     * Returns the angle of the first transform filter in the group, and fails the test when the
     * chain has none.
     */
    private static float transformAngle(LWGPUImageFilterGroup2 group) throws Exception {
        for (LWGPUImageFilter2 filter : group.getFilters()) {
            if (filter instanceof LWGPUImageTransformFilter2) {
                return (float) field(filter, LWGPUImageTransformFilter2.class, "angle");
            }
        }
        throw new AssertionError("no transform in the chain");
    }

    private static Object field(Object target, Class<?> type, String name) throws Exception {
        // getDeclaredField on the given class, not on target's own class, reaches a private field
        // declared there even when target is a subclass.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void assertChain(LWGPUImageFilterGroup2 group, Class<?>... expected) {
        List<LWGPUImageFilter2> filters = group.getFilters();
        // Lengths are compared first, so a short chain fails here rather than with an
        // IndexOutOfBoundsException; classes must match exactly, so a subclass of the expected one
        // fails.
        assertEquals(expected.length, filters.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], filters.get(i).getClass());
        }
    }
}
