package com.drasarex.gameplaylib;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton facade over NativeInterface. Only init and frame check hasInt; every other method
 * calls native code directly, even before init or after release.
 */
public class Game {

    /**
     * Reset to null by release, so the next Instance() builds a new Game with hasInt false and an
     * empty callback list.
     */
    private static Game sSingleton = null;

    //is initialized(solve called init two times)
    private boolean hasInt;
    /**
     * Duplicates are ignored and removing an absent callback does nothing. Nothing in this class
     * reads the list. Callbacks registered on an instance are not carried over to the new one
     * created after release.
     */
    protected List<GPClickCallback> clickCallbackList = new ArrayList<>();
    public void registerClickCallback(GPClickCallback l) {
        if (!clickCallbackList.contains(l)) {
            clickCallbackList.add(l);
        }
    }

    public void unRegisterClickCallback(GPClickCallback l) {
        if (clickCallbackList.contains(l)) {
            clickCallbackList.remove(l);
        }
    }

    /**
     * Synchronized on the class so two threads racing on the first call cannot create two
     * instances.
     */
    public synchronized static Game Instance() {
        if (sSingleton == null) {
            sSingleton = new Game();

        }
        return sSingleton;
    }

    /**
     * @param filesPath
     *            file Path, external folder where resource are stored
     * <p />
     * Attention：
     * <p />
     * Initialize the native game library, further calls are ignored until release(); you
     * can use Game.Instance() to obtain
     * singleton to call functions.
     */
    public void init(String filesPath, boolean bDebug, int arMode) {
        // A second init is ignored even with different arguments until release clears the flag.
        if (hasInt) {
            return;
        }

        // The long returned by createGame is discarded. hasInt is set only after this returns, so
        // if the call throws, init can be tried again.
        NativeInterface.createGame(filesPath, bDebug, arMode);
        hasInt = true;
    }

    public void setViewSize(int width, int height) {
        NativeInterface.setViewSize(width, height);
    }

    /**
     * Unlike frame, this has no hasInt check.
     */
    public void run() {
        NativeInterface.gameRun();
    }

    /**
     * Call this function to render a frame; does nothing before init.
     */
    public void frame() {
        // Before init, or after release, rendering a frame does nothing.
        if (!hasInt) {
            return;
        }
        NativeInterface.gameFrame();
    }


    /**
     * The array passed as rotation is the native method's second argument, whose parameter is
     * named translation there.
     */
    public void initModelTransform(int resourceID , float[] rotation){
        NativeInterface.initModelTransform(resourceID,rotation);
    };

    public void addModelTransform(int resourceID , float[] translation, float[] rotation){
        NativeInterface.addModelTransform(resourceID,translation,rotation);
    };

    /**
     * Set the Camera's Projection Matrix
     */
    public void setCameraProjectionMatrix(float[] matrix) {
        NativeInterface.setCameraProjectionMatrix(matrix);
    }

    public void setDualCameraProjectionMatrix(float[] matrixLeft, float[] matrixRight) {
        NativeInterface.setDualCameraProjectionMatrix(matrixLeft, matrixRight);
    }


    /**
     * Set one frame Matrix
     */
    public void setModelPoseMatrix(int resourceID, float[] matrix) {
        NativeInterface.setModelPoseMatrix(resourceID, matrix);
    }

    /**
     * Load model
     */
    public void loadModel(String filePath, String resourcePath, int modelID) {
        NativeInterface.loadModel(filePath, resourcePath, modelID);
    }

    public void LoadModelToARModel(String filePath, String resourcePath, int modelID) {
        NativeInterface.LoadModelToARModel(filePath, resourcePath, modelID);
    }

    public void updateARModelLoading(int modelID, float progress){
        NativeInterface.updateARModelLoading(modelID, progress);
    }

    public void addSimpleLabel(int labelID, int labelWidth, int labelHeight, byte[] labelData, boolean reLoad, boolean keepOnViewport) {
        NativeInterface.addSimpleLabel(labelID, labelWidth, labelHeight, labelData, reLoad, keepOnViewport);
    }

    /**
     * Returns the native result unchanged; the meaning of the int is defined by the native
     * library.
     */
    public int addSimpleLabel(int labelID, String labelPath, boolean reLoad, boolean keepOnViewport) {
        return NativeInterface.addSimpleLabelPath(labelID, labelPath, reLoad, keepOnViewport);
    }

    public int addSimpleLabel(int labelID, String labelPath,int width,int height, boolean reLoad, boolean keepOnViewport) {
        return NativeInterface.addSimpleLabelPath2(labelID, labelPath,width,height, reLoad, keepOnViewport);
    }

    public void addVideoLabel(int labelID) {
        NativeInterface.addVideoLabel(labelID);
    }

    public void loadVideoToLabel(int labelID, int textureID, int width, int height, boolean needRotate,float[] matrix) {
        NativeInterface.loadVideoToLabel(labelID, textureID, width, height, needRotate, matrix);
    }

    public void scaleModel(int modelResID,float fScaleSize){
        NativeInterface.scaleModel(modelResID,fScaleSize);
    }

    public void rotateModel(int modelResID,float fSpeed){
        NativeInterface.rotateModel(modelResID,fSpeed);
    }


    /**
     * This function is used to show a model which is loaded by function loadModel
     */
    public void showModel(int resID) {
        NativeInterface.showModel(resID);
    }

    /**
     * This function is used to hide a model which is loaded by function loadModel
     */
    public void hideModel(int resID) {
        NativeInterface.hideModel(resID);
    }

    /**
     * This function is used to unload a model which is loaded by function loadModel
     */
    public void unloadModel(int resID) {
        NativeInterface.unloadModel(resID);
    }

    /**
     * This function is used to control model's animation current to play
     */
    public void playAnim(int resID) {
        NativeInterface.playDefaultAnimation(resID);
    }

    /**
     * This function is used to control model's animation current to pause
     */
    public void pauseAnim(int resID) {
        NativeInterface.pauseDefaultAnimation(resID);
    }

    /**
     * This function is used to control model's animation current to stop
     */
    public void stopAnim(int resID) {
        NativeInterface.stopDefaultAnimation(resID);
    }

    public void bindTextureOutGame(int texID,int modelResID){
        NativeInterface.bindTextureOutGame(texID,modelResID);
    }
    /**
     * This function is used to interact with the model by gestures on the screen.
     */
    public boolean touchEvent(int type, int x, int y, int padding) {
        return NativeInterface.touchEvent(type, x, y, padding);
    }


    public void switchCameraLabel(boolean enable) {
        NativeInterface.switchCameraLabel(enable);
    }

    public void switchCameraSanning(boolean enable) {
        NativeInterface.switchCameraSanning(enable);
    }

    public void addCameraLabel(int textureID, int labelWidth, int labelHeight, int roiWidth, int roiHeight) {
        NativeInterface.addCameraLabel(textureID, labelWidth, labelHeight, roiWidth, roiHeight);
    }

    public void updateCameraLabel(int textureID, int width, int height,int yaw) {
        NativeInterface.updateCameraLabel(textureID,width,height,yaw);
    }

    public void setARModelLoadingSize(int x, int y,int margin) {
        NativeInterface.setARModelLoadingSize(x,y,margin);
    }

    public void removeCameraLabel() {
        NativeInterface.removeCameraLabel();
    }

    public void resume() {
        NativeInterface.resumeGame();
    }

    public void pause() {
        NativeInterface.pauseGame();
    }

    public void release() {
        // Native state is released first, then the flag and the singleton are cleared. A Game
        // reference held from before still forwards calls to native code, and Instance() now
        // returns a different object.
        NativeInterface.releaseGame();
        hasInt = false;
        sSingleton = null;
    }

}
