/*
 * Plays four short notification sounds through one shared SoundPool and manages transient audio
 * focus for calls. getInstance builds the pool once, loads the four raw clips into it and maps
 * fixed keys 1 to 4 to their sample IDs, and each play method looks up a key and starts a stream
 * at full volume. The looping ring keeps its stream IDs on a stack so stopRing can stop each one,
 * while playRingSound hands its ID back to the caller for stopRingSound. A focus flag, a change
 * listener and the private request and abandon helpers share state so that the manager is asked
 * only when the flag differs, and release frees the pool and drops the instance.
 */
package com.cysavan.publiclib.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.drasarex.hileiaps.R;
import com.miriren.common.utils.XLog;

import java.util.HashMap;
import java.util.Stack;

public class SoundPlayUtil {
    private static final String TAG = "SoundPlayUtil";

    /**
     * Written inside the synchronized block and read outside it; volatile lets another thread see
     * a fully built instance.
     */
    private static volatile SoundPlayUtil instance; //双重检查锁定

    /**
     * Created once in the constructor, and every play and stop call goes through it; after release
     * it can no longer be used, which is why release also clears the instance.
     */
    private final SoundPool soundPool;

    /**
     * Full volume, 1 on a 0 to 1 scale, for both channels on every play call.
     */
    private final float leftVolume = 1;
    private final float rightVolume = 1;

    /**
     * Holds the stream IDs of looping rings started by playRing, which stopRing pops and stops.
     */
    private final Stack<Integer> mStack = new Stack<>();

    /**
     * Maps a fixed key to a sample ID: 1 ring tone, 2 call end, 3 screenshot, 4 received message,
     * filled in the constructor from SoundPool.load.
     */
    private final HashMap<Integer, Integer> mSoundMap = new HashMap<>();

    private SoundPlayUtil(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //建立soundpool对象,设定音频流最大数量
            SoundPool.Builder builder = new SoundPool.Builder();
            // At most two streams sound at once; starting a third makes SoundPool stop an existing
            // one to make room.
            builder.setMaxStreams(2);
            //建立AudioAttributes
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            AudioAttributes attributes = attributesBuilder.build();
            //对soundpool设定audio属性
            builder.setAudioAttributes(attributes);
            soundPool = builder.build();
        } else {
            // Before Lollipop the plain constructor is used, with two streams, the system stream
            // type and a quality argument of 0.
            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
        }
        // load returns a sample ID at once while decoding continues in the background, so a play
        // issued before it finishes may not sound.
        mSoundMap.put(1, soundPool.load(context, R.raw.call_ringtone, 1));
        mSoundMap.put(2, soundPool.load(context, R.raw.call_end, 1));
        mSoundMap.put(3, soundPool.load(context, R.raw.screenshot, 1));
        mSoundMap.put(4, soundPool.load(context, R.raw.receive_msg, 1));

        // Taken from the application context; the private focus helpers use this manager.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * Only the first call's context is used to build the pool and load sounds; later calls return
     * the same object until release clears it.
     */
    public static SoundPlayUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundPlayUtil.class) {
                if (instance == null) {
                    instance = new SoundPlayUtil(context);
                }
            }
        }
        return instance;
    }


    /**
     * Does nothing if no instance exists; after a release, the next getInstance builds a new pool
     * and reloads all four clips.
     */
    public static void release() {
        if (instance == null || instance.soundPool == null) {
            return;
        }
        instance.soundPool.release();
        instance = null;
    }


    /**
     * A loop value of -1 repeats the ring until it is stopped; each call starts another looping
     * stream and pushes its ID for stopRing.
     */
    public void playRing() {
        XLog.i(TAG, "playRing");
        if (soundPool != null) {
            int id = soundPool.play(mSoundMap.get(1), leftVolume, rightVolume, 1, -1, 1);
            mStack.push(id);
        }
    }

    /**
     * Plays the ring once (loop 0) and returns its stream ID for a later stopRingSound, or -1 when
     * there is no pool.
     */
    public int playRingSound() {
        XLog.i(TAG, "playRing");
        int id = -1;
        if (soundPool != null) {
            id = soundPool.play(mSoundMap.get(1), leftVolume, rightVolume, 1, 0, 1);
        }
        return id;
    }

    /**
     * Stops only the given stream and leaves the stack used by stopRing untouched.
     */
    public void stopRingSound(int id) {
        XLog.i(TAG, "playRing");
        if (soundPool != null) {
            soundPool.stop(id);
        }
    }

    /**
     * Pops until the stack is empty, so after two playRing calls both loops stop and nothing
     * remains on the stack.
     */
    public void stopRing() {
        XLog.i(TAG, "stopRing:" + mStack.size());
        if (soundPool != null) {
            while (!mStack.isEmpty()) {
                int id = mStack.pop();
                soundPool.stop(id);
            }
        }
    }

    /**
     * Screenshot clip, key 3, played once; the stream ID is discarded, so it cannot be stopped
     * early.
     */
    public void playShootSound() {
        XLog.i(TAG, "playShootSound");
        if (soundPool != null) {
            soundPool.play(mSoundMap.get(3), leftVolume, rightVolume, 1, 0, 1);
        }
    }

    /**
     * Call-end clip, key 2, played once.
     */
    public void playEndCallSound() {
        XLog.i(TAG, "playEndCallSound");
        if (soundPool != null) {
            soundPool.play(mSoundMap.get(2), leftVolume, rightVolume, 1, 0, 1);
        }
    }

    /**
     * Received-message clip, key 4, played once.
     */
    public void playReceiveMsgSound() {
        XLog.i(TAG, "playReceiveMsgSound");
        if (soundPool != null) {
            soundPool.play(mSoundMap.get(4), leftVolume, rightVolume, 1, 0, 1);
        }
    }

    AudioManager mAudioManager;

    /**
     * True while this instance holds focus; the request and abandon helpers check it so each asks
     * the manager only when the state differs.
     */
    private boolean mAudioFocus;

    /**
     * Requests focus only while music is active; abandons it whenever asked, as the music it
     * paused is no longer active then. The check uses the passed context, but the request goes
     * through mAudioManager.
     */
    public void requestAudioFocus(Context context, boolean isRequest) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isMusicActive = am.isMusicActive();
        if (isMusicActive || !isRequest) {
            if (isRequest) {
                requestAudioFocus();
            } else {
                abandonAudioFocus();
            }
        }
    }

    /**
     * Each case sets mAudioFocus before calling a helper, so the helper sees the new state: after
     * a gain it finds focus held and sends no request, and after a loss it finds focus released
     * and calls no abandon. Other codes are only logged.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    XLog.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN");
                    mAudioFocus = true;
                    requestAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    XLog.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
                    mAudioFocus = true;
                    requestAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    XLog.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS");
                    mAudioFocus = false;
                    abandonAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    XLog.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                    mAudioFocus = false;
                    abandonAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    XLog.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    mAudioFocus = false;
                    abandonAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    XLog.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    mAudioFocus = true;
                    requestAudioFocus();
                    break;
                default:
                    XLog.i(TAG, "AudioFocusChange focus = " + focusChange);
                    break;
            }
        }
    };

    private void requestAudioFocus() {
        XLog.i(TAG, "requestAudioFocus mAudioFocus = " + mAudioFocus);
        if (!mAudioFocus) {
            // Asks for transient focus on the voice-call stream; the flag is set only when the
            // request is granted, so a refused request lets a later call try again.
            int result = mAudioManager.requestAudioFocus(afChangeListener,
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = true;
            } else {
                XLog.e(TAG, "AudioManager request Audio Focus result = " + result);
            }
        }
    }

    private void abandonAudioFocus() {
        XLog.i(TAG, "abandonAudioFocus mAudioFocus = " + mAudioFocus);
        if (mAudioFocus) {
            // Passes the same listener that was given when requesting, which the manager uses to
            // match the focus request.
            mAudioManager.abandonAudioFocus(afChangeListener);
            mAudioFocus = false;
        }
    }
}
