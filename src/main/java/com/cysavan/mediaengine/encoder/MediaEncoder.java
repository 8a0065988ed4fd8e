package com.cysavan.mediaengine.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec whose output a thread of its own writes to the muxer.
 * Subclasses feed the codec (frameAvailableSoon wakes the writer). While paused, nothing is fed and
 * the time stamps leave out the paused time.
 */
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";
    protected static final int TIMEOUT_USEC = 10000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object mSync = new Object();
    protected final WeakReference<MediaMuxerWrapper> mWeakMuxer;
    protected final MediaEncoderListener mListener;
    protected MediaCodec mMediaCodec;
    protected volatile boolean mIsCapturing;
    protected volatile boolean mRequestStop;
    protected volatile boolean mIsPaused;
    protected volatile boolean mIsEOS;
    protected boolean mMuxerStarted;
    protected int mTrackIndex = -1;
    private int mRequestDrain;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private final Object mInputSync = new Object();
    private long pausedSinceUs = -1;
    private long pausedTotalUs;
    private long prevOutputPTSUs;

    protected MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        mWeakMuxer = new WeakReference<>(muxer);
        mListener = listener;
        muxer.addEncoder(this);
        synchronized (mSync) {
            Thread thread = new Thread(this, getClass().getSimpleName());
            thread.setDaemon(true);
            thread.start();
            try {
                mSync.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    abstract void prepare() throws IOException;

    /** Tells the writer thread that output may be waiting. */
    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        synchronized (mSync) {
            mRequestStop = false;
            mRequestDrain = 0;
            mSync.notify();
        }
        while (true) {
            boolean stop;
            boolean drainNow;
            synchronized (mSync) {
                stop = mRequestStop;
                drainNow = mRequestDrain > 0;
                if (drainNow) {
                    mRequestDrain--;
                }
            }
            if (stop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (drainNow) {
                drain();
            } else {
                synchronized (mSync) {
                    try {
                        mSync.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        synchronized (mSync) {
            mRequestStop = true;
            mIsCapturing = false;
        }
    }

    void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
            mSync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    void pauseRecording() {
        synchronized (mSync) {
            if (!mIsPaused) {
                mIsPaused = true;
                pausedSinceUs = System.nanoTime() / 1000;
            }
        }
    }

    void resumeRecording() {
        synchronized (mSync) {
            if (mIsPaused) {
                mIsPaused = false;
                pausedTotalUs += System.nanoTime() / 1000 - pausedSinceUs;
                pausedSinceUs = -1;
            }
        }
    }

    protected void release() {
        mIsCapturing = false;
        synchronized (mInputSync) {
            if (mMediaCodec != null) {
                try {
                    mMediaCodec.stop();
                    mMediaCodec.release();
                } catch (RuntimeException e) {
                    Log.e(TAG, "release: " + e);
                }
                mMediaCodec = null;
            }
        }
        if (mMuxerStarted) {
            MediaMuxerWrapper muxer = mWeakMuxer.get();
            if (muxer != null) {
                muxer.stop();
            }
            mMuxerStarted = false;
        }
        if (mListener != null) {
            mListener.onStopped(this);
        }
    }

    protected void signalEndOfInputStream() {
        encode(null, 0, getPTSUs());
    }

    /** Queues length bytes of input; null or no bytes ends the stream. */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        synchronized (mInputSync) {
            if (!mIsCapturing || mMediaCodec == null) {
                return;
            }
            while (mIsCapturing) {
                if (buffer != null && length > 0 && (mRequestStop || mIsEOS)) {
                    return;
                }
                int index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
                if (index < 0) {
                    continue;
                }
                ByteBuffer input = mMediaCodec.getInputBuffer(index);
                if (length <= 0 || buffer == null) {
                    mIsEOS = true;
                    mMediaCodec.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    input.clear();
                    input.put(buffer);
                    mMediaCodec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    /** Writes the codec's output to the muxer until it has none ready. */
    protected void drain() {
        MediaMuxerWrapper muxer = mWeakMuxer.get();
        if (mMediaCodec == null || muxer == null) {
            return;
        }
        int tries = 0;
        while (mIsCapturing) {
            int index = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!mIsEOS && ++tries > 5) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mMuxerStarted) {
                    throw new IllegalStateException("format changed twice");
                }
                mTrackIndex = muxer.addTrack(mMediaCodec.getOutputFormat());
                mMuxerStarted = true;
                if (!muxer.start()) {
                    synchronized (muxer) {
                        while (!muxer.isStarted()) {
                            try {
                                muxer.wait(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (index >= 0) {
                ByteBuffer data = mMediaCodec.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0 && mMuxerStarted) {
                    mBufferInfo.presentationTimeUs = getPTSUs();
                    muxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                    prevOutputPTSUs = mBufferInfo.presentationTimeUs;
                }
                mMediaCodec.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mIsCapturing = false;
                    break;
                }
            }
        }
    }

    /** Now, less the time spent paused, never before the last written sample. */
    protected long getPTSUs() {
        long result = System.nanoTime() / 1000 - pausedTotalUs;
        return Math.max(result, prevOutputPTSUs);
    }
}
