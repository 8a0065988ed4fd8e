package com.cysavan.mediaengine.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An MP4 file written from a video and an audio encoder: it starts once each encoder has added
 * its track and stops when both have stopped.
 */
public class MediaMuxerWrapper {
    private final String outputPath;
    private final MediaMuxer mediaMuxer;
    private MediaEncoder videoEncoder, audioEncoder;
    private int encoderCount, startedCount;
    private boolean isStarted;

    public MediaMuxerWrapper(String path) {
        outputPath = path;
        try {
            mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot write " + path, e);
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            videoEncoder = encoder;
        } else if (encoder instanceof MediaAudioEncoder) {
            audioEncoder = encoder;
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }
        encoderCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
    }

    public void prepare() {
        try {
            if (videoEncoder != null) {
                videoEncoder.prepare();
            }
            if (audioEncoder != null) {
                audioEncoder.prepare();
            }
        } catch (IOException e) {
            throw new IllegalStateException("encoder not available", e);
        }
    }

    public void startRecording() {
        if (videoEncoder != null) {
            videoEncoder.startRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.startRecording();
        }
    }

    public void stopRecording() {
        if (videoEncoder != null) {
            videoEncoder.stopRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.stopRecording();
        }
    }

    public void pauseRecording() {
        if (videoEncoder != null) {
            videoEncoder.pauseRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.pauseRecording();
        }
    }

    public void resumeRecording() {
        if (videoEncoder != null) {
            videoEncoder.resumeRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.resumeRecording();
        }
    }

    public synchronized boolean isStarted() {
        return isStarted;
    }

    /** True once every encoder has added its track and the muxer started. */
    synchronized boolean start() {
        startedCount++;
        if (encoderCount > 0 && startedCount == encoderCount) {
            mediaMuxer.start();
            isStarted = true;
            notifyAll();
        }
        return isStarted;
    }

    synchronized void stop() {
        startedCount--;
        if (encoderCount > 0 && startedCount <= 0) {
            if (isStarted) {
                mediaMuxer.stop();
                isStarted = false;
            }
            mediaMuxer.release();
        }
    }

    synchronized int addTrack(MediaFormat format) {
        if (isStarted) {
            throw new IllegalStateException("muxer already started");
        }
        return mediaMuxer.addTrack(format);
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (startedCount > 0 && isStarted) {
            mediaMuxer.writeSampleData(trackIndex, data, info);
        }
    }
}
