package com.cysavan.mediaengine.gles;

import android.opengl.Matrix;

import com.cysavan.mediaengine.vslam.MarkerInfo;
import com.drasarex.gameplaylib.Game;

/**
 * The arrow mark as a 3D model of the game library: loaded once, placed at the mark's world
 * position in the camera's view, shown with its animation or hidden.
 */
public class GameArrow {
    public static final int MODEL_ID = 1;
    /** Size of the model in world units, like the drawn arrow (Program3dArrow). */
    private static final float SCALE = 0.045f;
    private boolean hasLoad;
    private boolean shown;
    private final float[] pose = new float[16];

    public boolean isHasLoad() {
        return hasLoad;
    }

    /** Loads the model file, relative to the game's resource folder; false when it failed. */
    public boolean loadModel(String path) {
        try {
            int slash = path.lastIndexOf('/');
            Game.Instance().loadModel(path, slash < 0 ? "" : path.substring(0, slash + 1), MODEL_ID);
            hasLoad = true;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            hasLoad = false;
        }
        return hasLoad;
    }

    /**
     * Pose of the model: the view matrix, moved to the mark's world point and scaled by the mark's
     * scale (1 when SLAM gives none).
     */
    public float[] updateMarkInfo(MarkerInfo info, float[] viewMatrix, float[] projectMatrix) {
        System.arraycopy(viewMatrix, 0, pose, 0, 16);
        Matrix.translateM(pose, 0, info.worldPoints[0], info.worldPoints[1], info.worldPoints[2]);
        float s = SCALE * (info.scale[0] > 0 ? info.scale[0] : 1f);
        Matrix.scaleM(pose, 0, s, s, s);
        Game.Instance().setCameraProjectionMatrix(projectMatrix);
        Game.Instance().setModelPoseMatrix(MODEL_ID, pose);
        return pose;
    }

    public void showGame() {
        if (hasLoad && !shown) {
            Game.Instance().showModel(MODEL_ID);
            shown = true;
        }
    }

    public void playAnim() {
        if (hasLoad) {
            Game.Instance().playAnim(MODEL_ID);
        }
    }

    public void hideGame() {
        if (hasLoad && shown) {
            Game.Instance().hideModel(MODEL_ID);
            shown = false;
        }
    }

    public void release() {
        if (hasLoad) {
            Game.Instance().unloadModel(MODEL_ID);
            hasLoad = false;
            shown = false;
        }
    }
}
