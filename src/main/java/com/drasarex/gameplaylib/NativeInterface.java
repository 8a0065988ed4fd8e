/*
 * Declares the Java side of a JNI bridge in which every method is a static native call into the
 * "game-play-lib" shared library, loaded once when the class is first initialized. The methods are
 * protected, so callers in this package reach them through Game, which forwards each call with its
 * arguments unchanged. Game also guards createGame with its init flag and skips gameFrame before
 * init.
 */
package com.drasarex.gameplaylib;

public class NativeInterface {
    static {
        // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError, class
        // initialization fails, and every later use of this class fails as well.
        System.loadLibrary("game-play-lib");
    }


    /**
     * JNI binds each native method by its package, class and method name, so renaming any of them
     * needs matching changes to the native symbols.
     */
    protected static native long createGame(String filesPath, boolean bdebug, int arEngineMode);

    /**
     * Game.release calls this, then clears its init flag and singleton, so a later
     * Game.Instance().init calls createGame again.
     */
    protected static native void releaseGame();

    protected static native void setViewSize(int width, int height);

    protected static native void gameRun();

    protected static native void gameFrame();

    protected static native void setCameraProjectionMatrix(float[] matrix);

    protected static native void setDualCameraProjectionMatrix(float[] matrixLeft, float[] matrixRight);

    protected static native void setModelPoseMatrix(int resourceID, float[] matrix);

    protected static native void initModelTransform(int resourceID, float[] translation);

    protected static native void addModelTransform(int resourceID, float[] translation, float[] rotation);

    protected static native void loadModel(String filePath, String resourcePath, int modelID);

    protected static native void LoadModelToARModel(String filePath, String resourcePath, int modelID);

    protected static native void updateARModelLoading(int modelID, float progress);


    protected static native void showModel(int resID);

    protected static native void hideModel(int resID);

    protected static native void unloadModel(int resID);

    protected static native void playDefaultAnimation(int resID);

    protected static native void scaleModel(int modelResID, float scale);

    protected static native void rotateModel(int modelResID, float fSpeed);

    protected static native void pauseDefaultAnimation(int resID);

    protected static native void stopDefaultAnimation(int resID);

    protected static native void addSimpleLabel(int labelID, int labelWidth, int labelHeight, byte[] labelData, boolean reLoad, boolean keepOnViewport);

    protected static native int addSimpleLabelPath(int labelID, String labelPath, boolean reLoad, boolean keepOnViewport);

    /**
     * Like addSimpleLabelPath, but with an explicit width and height. Game exposes both as
     * addSimpleLabel overloads and returns their int result unchanged.
     */
    protected static native int addSimpleLabelPath2(int labelID, String labelPath,int width,int height, boolean reLoad, boolean keepOnViewport);

    protected static native void addVideoLabel(int labelID);

    protected static native void bindTextureOutGame(int texID,int modelResID);

    protected static native void loadVideoToLabel(int labelID, int textureID, int width, int height, boolean needRotate, float[] matrix);

    /**
     * The boolean result is passed straight back to the caller of Game.touchEvent.
     */
    protected static native boolean touchEvent(int type, int x, int y, int padding);

    protected static native void switchCameraLabel(boolean enable);

    protected static native void switchCameraSanning(boolean enable);

    protected static native void addCameraLabel(int textureID, int labelWidth, int labelHeight, int roiWidth, int roiHeight);

    protected static native void updateCameraLabel(int textureID, int width, int height,int yaw);

    protected static native void setARModelLoadingSize(int x, int y,int margin);

    protected static native void removeCameraLabel();

    protected static native void resumeGame();

    protected static native void pauseGame();
}
