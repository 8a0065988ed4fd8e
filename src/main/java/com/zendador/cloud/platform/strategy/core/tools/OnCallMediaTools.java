/*
 * Plays a sound resource, looping by default, together with an optional repeating vibration.
 * Instances come from the shared Inner singleton through get, or from the public constructor.
 * create binds an application context once and raises the music stream to its maximum on every
 * call. play stops any leftover playback, starts vibration and prepares the sound asynchronously,
 * and onPrepared starts playback. stop resets the player for reuse, release frees it, and a player
 * error triggers release.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;

public class OnCallMediaTools implements MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener {

    protected AudioManager manager;
    protected MediaPlayer mediaPlayer;
    protected Vibrator vibrator;
    protected Context context;

    /**
     * Timings are in milliseconds: the first value is the wait before vibrating, then on and off
     * alternate at 1 s each.
     */
    protected long pattern [] = {1000, 1000, 1000, 1000, 1000, 1000};   // 停止 开启 停止 开启
    protected boolean isVibrator = true;
    protected boolean isLoop = true;
    protected int mAudioResId = R.raw.call;

    protected OnCallMediaTools() {
    }

    public OnCallMediaTools(Context context) {
        create(context);
    }

    protected static class Inner {
        protected static final OnCallMediaTools INSTANCE = new OnCallMediaTools();
    }

    public static OnCallMediaTools get(Context context){
        return Inner.INSTANCE.create( context );
    }

    public static OnCallMediaTools get(){
        return Inner.INSTANCE;
    }

    public OnCallMediaTools create(Context context) {
        // The context is set only once, so later calls with a different context keep the first
        // one; a null argument falls back to BoxClientConfig's app context.
        if( this.context == null ){
            this.context = context == null ? BoxClientConfig.getInstance().getAppContext() : context.getApplicationContext() ;
        }
        if( manager == null ) {
            if( this.context != null) {
                manager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            }
        }
        if( manager != null) {
            // Runs on every create, including every get(Context), so the music stream is pushed
            // back to its maximum volume each time.
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, manager.getStreamMaxVolume( AudioManager.STREAM_MUSIC ), AudioManager.FLAG_PLAY_SOUND);

            manager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        }
        return this;
    }

    public OnCallMediaTools create() {
        return create(BoxClientConfig.getInstance().getAppContext());
    }

    public OnCallMediaTools setLoop(boolean isCirculation) {
        this.isLoop = isCirculation;
        return this;
    }

    public OnCallMediaTools setAudioResId(int audioResId) {
        this.mAudioResId = audioResId;
        return this;
    }

    public OnCallMediaTools setVibrator(boolean yNOpen) {
        this.isVibrator = yNOpen;
        return this;
    }

    public boolean isPlaying() {
        if( mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void play() {
        if( context == null ){
            create();
        }
        // A call while sound is playing does nothing; otherwise stop resets the player first so it
        // can accept a new data source.
        if (!isPlaying()) {
            stop();
            vibrator();
            playSoundByMedia(mAudioResId);
        }
    }

    public void stop() {
        releaseMedia();
        releaseVibrator();
    }

    public void release() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        vibrator = null;
        mediaPlayer = null;
    }

    protected void playSoundByMedia(int audioResId) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // This object is the listener, so onPrepared starts playback once prepareAsync
            // finishes.
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
        }
        try {
            if( context == null ) {
                create();
            }
            // setDataSource needs the player to be idle, and the reset done in stop() before play
            // provides that.
            mediaPlayer.setDataSource(context, getAudioUrl(context, audioResId));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure frees the player and drops the vibrator, so the next play builds a
            // new player.
            release();
        }
    }

    public Uri getAudioUrl(Context context, int audioResId) {
        String strUri = "android.resource://" + context.getPackageName() + "/";
        return Uri.parse(strUri + audioResId);
    }

    // 开始震动
    protected void vibrator() {
        if (isVibrator) {
            if ( vibrator == null ) {
                if ( context == null ) {
                    create();
                }
                if ( context != null ) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                }
            }
            if( vibrator != null ) {
                // Repeat index 0 restarts the pattern from its beginning, so vibration continues
                // until releaseVibrator cancels it.
                vibrator.vibrate(pattern, 0); // 从头循环震动
            }
        }
    }

    // 停止震动
    protected void releaseVibrator() {
        // Cancel whenever a vibrator was obtained, even if vibration was turned off after it
        // started.
        if (isVibrator || vibrator != null) {
            if( vibrator != null ) {
                vibrator.cancel();
            } // 停止执行
        }
    }
    // 释放使用
    protected void releaseMedia() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset returns the player to idle, so the same instance can be reused for the next
            // setDataSource.
            mediaPlayer.reset();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The field is checked here because release may have cleared it while preparation was
        // running.
        if( mediaPlayer != null) {
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // release clears the player, so the next play creates a new one.
        release();
        return false;
    }
}
