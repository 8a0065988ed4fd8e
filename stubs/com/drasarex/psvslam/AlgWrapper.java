/*
 * Stand-in for the visual SLAM algorithm (a native tracking library of the device maker, not
 * available). It tracks nothing: it treats the camera as fixed at the origin (identity pose) and
 * places every screen point one unit in front of it through pinhole intrinsics (fx = fy = width,
 * centre of the frame). A frame counts as trackable when its luma varies (standard deviation above
 * 8); two trackable frames initialise the map (state 2 "ok"), a flat frame after that is state 3
 * "lost", before that state 1 "initialising". Markers and brush planes are kept per id.
 */
package com.drasarex.psvslam;

import android.opengl.Matrix;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlgWrapper {

    public enum UVCDevice { NONE, G210, A928 }

    public static class Version {
        public byte major = 1, minor = 0, patch = 0;
    }

    public static class Intrinsics {
        public int width, height;
        public float fx, fy, cx, cy;
    }

    public final Version version = new Version();
    public final Intrinsics intrinsics = new Intrinsics();
    public volatile boolean bInit;

    private boolean created;
    private int trackableFrames;
    private String vocFilePath;
    private UVCDevice uvcDevice = UVCDevice.NONE;
    private boolean autoNewMap;
    private int nextId = 1;
    private final Map<Integer, float[]> markers = new HashMap<>();
    private final Map<Integer, List<float[]>> planes = new HashMap<>();
    private float[] points = new float[0];
    private long imuSamples;

    public int GetVersion() {
        return 0;
    }

    public int GetPreferredSystemCameraIntrinsics(int width, int height) {
        intrinsics.width = width;
        intrinsics.height = height;
        return 0;
    }

    /** 0: supported. */
    public int Supported() {
        return 0;
    }

    public int SetVocFilePath(String path) {
        vocFilePath = path;
        return 0;
    }

    public int SetUVCDevice(UVCDevice device) {
        uvcDevice = device;
        return 0;
    }

    public int PushImuAccData(long timestampNs, float[] acc) {
        imuSamples++;
        return bInit ? 0 : -1;
    }

    public int PushImuGyrData(long timestampNs, float[] gyr) {
        imuSamples++;
        return bInit ? 0 : -1;
    }

    public int Create(int initType, String mapPath, int threads) {
        if (intrinsics.width <= 0 || intrinsics.height <= 0) {
            return -1;
        }
        intrinsics.fx = intrinsics.fy = intrinsics.width;
        intrinsics.cx = intrinsics.width / 2f;
        intrinsics.cy = intrinsics.height / 2f;
        created = true;
        trackableFrames = 0;
        bInit = false;
        return 0;
    }

    /** OpenGL projection of the pinhole intrinsics, column-major. */
    public int ConvertCameraIntrinsicsToGL(float near, float far, float[] out) {
        if (!created) {
            return -1;
        }
        float w = intrinsics.width, h = intrinsics.height;
        java.util.Arrays.fill(out, 0);
        out[0] = 2 * intrinsics.fx / w;
        out[5] = 2 * intrinsics.fy / h;
        out[8] = 1 - 2 * intrinsics.cx / w;
        out[9] = 2 * intrinsics.cy / h - 1;
        out[10] = -(far + near) / (far - near);
        out[11] = -1;
        out[14] = -2 * far * near / (far - near);
        return 0;
    }

    public int SetAutoNewMapWhenLost(boolean enable) {
        autoNewMap = enable;
        return 0;
    }

    /** state[0]: 1 initialising, 2 ok, 3 lost. */
    public int ProcessFrame(byte[] frame, int format, float[] matRT, int[] state) {
        if (!created || frame == null || frame.length < intrinsics.width * intrinsics.height) {
            return -1;
        }
        int n = intrinsics.width * intrinsics.height;
        long sum = 0, sq = 0;
        int step = Math.max(1, n / 4096);
        int count = 0;
        for (int i = 0; i < n; i += step) {
            int v = frame[i] & 0xff;
            sum += v;
            sq += (long) v * v;
            count++;
        }
        double mean = (double) sum / count;
        boolean trackable = Math.sqrt(sq / (double) count - mean * mean) > 8;
        if (!bInit && trackable && ++trackableFrames >= 2) {
            bInit = true;
        }
        state[0] = !bInit ? 1 : (trackable ? 2 : 3);
        Matrix.setIdentityM(matRT, 0);
        if (state[0] == 2) {
            points = samplePoints(frame);
        }
        return 0;
    }

    /** Points of strong horizontal contrast on a 16x9 grid, one unit in front of the camera. */
    private float[] samplePoints(byte[] frame) {
        List<float[]> list = new ArrayList<>();
        int w = intrinsics.width, h = intrinsics.height;
        for (int gy = 1; gy < 9; gy++) {
            for (int gx = 1; gx < 16; gx++) {
                int x = gx * w / 16, y = gy * h / 9;
                int d = Math.abs((frame[y * w + x] & 0xff) - (frame[y * w + x - 1] & 0xff));
                if (d > 2) {
                    list.add(unproject(x, y));
                }
            }
        }
        float[] out = new float[list.size() * 3];
        for (int i = 0; i < list.size(); i++) {
            System.arraycopy(list.get(i), 0, out, i * 3, 3);
        }
        return out;
    }

    private float[] unproject(float x, float y) {
        return new float[]{(x - intrinsics.cx) / intrinsics.fx, (y - intrinsics.cy) / intrinsics.fy, 1f};
    }

    /** Camera (x right, y down, z forward) to OpenGL view (y up, z backward). */
    public int ConvertCameraExtrinsicsToGL(float[] matRT, float[] out) {
        float[] flip = new float[16];
        Matrix.setIdentityM(flip, 0);
        flip[5] = -1;
        flip[10] = -1;
        Matrix.multiplyMM(out, 0, flip, 0, matRT, 0);
        return 0;
    }

    public float[] GetPointCloudPoints() {
        return points.clone();
    }

    public int GetInitState() {
        return bInit ? 1 : 0;
    }

    public int GetCurrentMapInfo(int[] info) {
        if (!bInit) {
            return -1;
        }
        info[0] = 1;
        info[1] = trackableFrames;
        info[2] = points.length / 3;
        return 0;
    }

    public int AddMarker(float[] screenPoint, int[] ids) {
        if (!bInit) {
            return -1;
        }
        ids[0] = nextId++;
        markers.put(ids[0], new float[]{screenPoint[0], screenPoint[1]});
        return 0;
    }

    /** screenPoints: x, y in frame pixels; ratio[0]: the frame width; angle: 0 (camera facing the plane). */
    public int GetMarkerInfo(int id, float[] screenPoints, float[] ratio, float[] angle) {
        float[] p = markers.get(id);
        if (p == null) {
            return -1;
        }
        screenPoints[0] = p[0];
        screenPoints[1] = p[1];
        ratio[0] = intrinsics.width;
        java.util.Arrays.fill(angle, 0);
        return 0;
    }

    public int GetMarker3DInfo(int id, float[] worldPoints, float[] scale) {
        float[] p = markers.get(id);
        if (p == null) {
            return -1;
        }
        System.arraycopy(unproject(p[0], p[1]), 0, worldPoints, 0, 3);
        scale[0] = 1f;
        return 0;
    }

    public int RemoveMarkers(int[] ids) {
        int missing = 0;
        for (int id : ids) {
            if (markers.remove(id) == null) {
                missing++;
            }
        }
        return missing == 0 ? 0 : -1;
    }

    public int AddPlane(int[] ids) {
        if (!bInit) {
            return -1;
        }
        ids[0] = nextId++;
        planes.put(ids[0], new ArrayList<>());
        return 0;
    }

    public int AddPointInPlane(int planeId, float[] screenPoint) {
        List<float[]> plane = planes.get(planeId);
        if (plane == null) {
            return -1;
        }
        plane.add(unproject(screenPoint[0], screenPoint[1]));
        return 0;
    }

    public int GetPointCountInPlane(int planeId, int[] count) {
        List<float[]> plane = planes.get(planeId);
        if (plane == null) {
            return -1;
        }
        count[0] = plane.size();
        return 0;
    }

    public int GetPointsInPlane(int planeId, int count, float[] worldPoints) {
        List<float[]> plane = planes.get(planeId);
        if (plane == null || count > plane.size()) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            System.arraycopy(plane.get(i), 0, worldPoints, i * 3, 3);
        }
        return 0;
    }

    public int RemovePlanes(int[] ids) {
        int missing = 0;
        for (int id : ids) {
            if (planes.remove(id) == null) {
                missing++;
            }
        }
        return missing == 0 ? 0 : -1;
    }

    /** Writes the markers and planes, one per line. */
    public int SaveAtlas(String path) {
        try (FileWriter out = new FileWriter(path)) {
            for (Map.Entry<Integer, float[]> m : markers.entrySet()) {
                out.write("marker " + m.getKey() + " " + m.getValue()[0] + " " + m.getValue()[1] + "\n");
            }
            for (Map.Entry<Integer, List<float[]>> p : planes.entrySet()) {
                out.write("plane " + p.getKey() + " " + p.getValue().size() + "\n");
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public int Destroy() {
        created = false;
        bInit = false;
        markers.clear();
        planes.clear();
        return 0;
    }
}
