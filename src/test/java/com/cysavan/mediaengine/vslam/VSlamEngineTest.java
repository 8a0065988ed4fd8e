package com.cysavan.mediaengine.vslam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cysavan.mediaengine.engines.NativeCameraEngine;
import com.cysavan.mediaengine.entity.SlamMarkNotify;

import com.cysavan.publiclib.utils.LeiaBoxUtils;
import com.miriren.common.enginer.LeiaBoxEngine;
import com.miriren.common.entity.proto.Enums;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SLAM on a 1280x720 camera (the SLAM algorithm is a stand-in that treats the camera as fixed):
 * tracking states, marks placed where the users point, brush strokes, undo and saving the scene.
 */
@RunWith(RobolectricTestRunner.class)
public class VSlamEngineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private static final byte[] TEXTURED = frame(true);
    private static final byte[] FLAT = frame(false);

    private static byte[] frame(boolean textured) {
        byte[] f = new byte[1280 * 720 * 3 / 2];
        for (int i = 0; i < 1280 * 720; i++) {
            f[i] = (byte) (textured ? i % 1280 : 90);
        }
        return f;
    }

    private static SlamMarkNotify mark(int type, int action, String tag, float x, float y) {
        SlamMarkNotify n = new SlamMarkNotify();
        n.setMarkType(type);
        n.setAction(action);
        n.setTag(tag);
        n.setPosX(x);
        n.setPosY(y);
        n.setColour(0xff0000);
        n.setRadius(40);
        n.setControlUserId("2002");
        return n;
    }

    private static MarkerInfo circle(SlamInfo info) {
        for (MarkerInfo m : info.markers) {
            if (m.type == MarkerInfo.MarkType.MARK_CIRCLE.ordinal()) {
                return m;
            }
        }
        throw new AssertionError("no circle");
    }

    @Before
    public void setUp() {
        LeiaBoxUtils.init(RuntimeEnvironment.getApplication());
        LeiaBoxEngine.getInstance().initialize(folder.getRoot().getPath(), Enums.DeviceType.ANDROIDOS, "Robolectric", "15", "1.0");
    }

    @After
    public void tearDown() {
        LeiaBoxEngine.getInstance().uninitialize();
    }

    @Test
    public void marksFollowTrackingAndCanBeUndoneAndSaved() throws Exception {
        VSlamEngine slam = new VSlamEngine(context, folder.getRoot().getPath());
        List<Integer> states = new ArrayList<>();
        slam.setTrackingStateListener(states::add);
        assertTrue(slam.startSlam(new NativeCameraEngine(context, false)));
        assertEquals("initialising", 0, slam.slamInfo.uiState);

        for (int i = 0; i < 62; i++) {
            slam.process(TEXTURED, false);
        }
        assertEquals("tracking after 60 good frames", 1, slam.slamInfo.uiState);
        assertEquals(Integer.valueOf(1), states.get(states.size() - 1));

        int circle = MarkerInfo.MarkType.MARK_CIRCLE.ordinal();
        int brush = MarkerInfo.MarkType.MARK_BRUSH.ordinal();
        assertTrue(slam.addMarker(mark(circle, 0, "c1", 0.5f, 0.25f)));
        assertTrue(slam.addMarker(mark(brush, MarkerInfo.MarkAction.ACTION_DOWN.ordinal(), "s1", 0.1f, 0.1f)));
        assertTrue(slam.addMarker(mark(brush, MarkerInfo.MarkAction.ACTION_MOVE.ordinal(), "s1", 0.2f, 0.1f)));
        slam.process(TEXTURED, false);
        MarkerInfo placed = circle(slam.slamInfo);
        assertEquals(640f, placed.screenPoints[0], 0.01f);
        assertEquals(180f, placed.screenPoints[1], 0.01f);
        assertEquals(1280, placed.preWidth);
        assertEquals(1, slam.slamInfo.plans.size());
        assertEquals("two points in the stroke", 6, slam.slamInfo.plans.get(0).worldPoints.length);

        // undo removes the user's last mark: the whole stroke
        slam.removeMarker("2002", false);
        slam.process(TEXTURED, false);
        assertEquals(0, slam.slamInfo.plans.size());
        assertEquals(1, slam.slamInfo.markers.size());
        assertEquals(circle, slam.slamInfo.markers.get(0).type);

        // a flat picture loses tracking on the fourth frame
        for (int i = 0; i < 4; i++) {
            slam.process(FLAT, false);
        }
        assertEquals(2, slam.slamInfo.uiState);

        File dir = new File(folder.getRoot(), slam.getCurrentDirName());
        slam.stopSlam(true);
        File json = new File(dir, "res.json");
        for (int i = 0; i < 500 && !json.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(json.exists());
        assertFalse("no marks after stopping", slam.addMarker(mark(circle, 0, "c2", 0.5f, 0.5f)));
    }

    @Test
    public void refusesMarksItCannotPlace() {
        VSlamEngine slam = new VSlamEngine(context, folder.getRoot().getPath());
        int brush = MarkerInfo.MarkType.MARK_BRUSH.ordinal();
        assertFalse("not started", slam.addMarker(mark(0, 0, "a", 0.5f, 0.5f)));
        assertTrue(slam.startSlam(new NativeCameraEngine(context, false)));
        assertFalse("unknown type", slam.addMarker(mark(-1, 0, "a", 0.5f, 0.5f)));
        assertFalse("a stroke starts with ACTION_DOWN",
                slam.addMarker(mark(brush, MarkerInfo.MarkAction.ACTION_MOVE.ordinal(), "s", 0.5f, 0.5f)));
        // before tracking, the algorithm cannot place a mark: it is shown as failed
        assertFalse(slam.addMarker(mark(MarkerInfo.MarkType.MARK_ICON.ordinal(), 0, "i", 0.3f, 0.6f)));
        assertEquals(1, slam.slamInfo.failedMarkers.size());
        assertEquals(0.3f, slam.slamInfo.failedMarkers.get(0).x, 0f);
        slam.process(FLAT, true);
        assertEquals("a camera SLAM can't use", 3, slam.slamInfo.uiState);
        slam.stopSlam(false);
    }
}
