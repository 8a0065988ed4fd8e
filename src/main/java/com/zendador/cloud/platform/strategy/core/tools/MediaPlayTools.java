/*
 * Plays a raw sound resource through one lazily created MediaPlayer held by a holder-class
 * singleton. The player is released and cleared when playback completes, so the next play creates
 * a fresh one.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.media.MediaPlayer;

public class MediaPlayTools{

    private MediaPlayer mMediaPlayer;

    private static class MediaPlayToolsInstance{
        private static MediaPlayTools instance = new MediaPlayTools();
    }

	public static MediaPlayTools getInstance(){
        return MediaPlayToolsInstance.instance;
    }

    public void play( Context context ,int music){

        if(mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(context, music);
        }
        mMediaPlayer.start();

        mMediaPlayer.setOnCompletionListener((mediaPlayer)->{
            mMediaPlayer.release();
            mMediaPlayer = null;
        });
    }
}
