/*
 * Holds one process-wide instance through which the engine and texture source built in engine init
 * reach code without an engine reference, such as the local render view; both fields stay null
 * until their setters run.
 */
package com.cysavan.mediaengine.leiartcimpl;

import org.leiartc.LeiaRtcEngine;

public class LeiaRtcHelper {
    private static LeiaRtcHelper instance;
    private LeiaRtcEngine mRtcEngine;
    private LeiaRtcTextureSource textureSource;

    private LeiaRtcHelper() {

    }

    public static synchronized LeiaRtcHelper getInstance() {
        if(instance==null){
            instance = new LeiaRtcHelper();
        }
        return instance;

    }

    public LeiaRtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public void setRtcEngine(LeiaRtcEngine mRtcEngine) {
        this.mRtcEngine = mRtcEngine;
    }

    public LeiaRtcTextureSource getTextureSource() {
        return textureSource;
    }

    public void setTextureSource(LeiaRtcTextureSource textureSource) {
        this.textureSource = textureSource;
    }
}
