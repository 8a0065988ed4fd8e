/*
 * Reads media metadata from a file path with MediaExtractor and returns 0 when the file can't be
 * read or has no usable track. The finally block releases the extractor on every path, including
 * the early returns.
 */
package com.cysavan.presentation.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

@SuppressWarnings("unused")
public class VideoUtils {

    private VideoUtils() {

    }

    public static long getDuration(String videoPath) {
        long duration = 0;
        MediaExtractor mediaExtractor = null;
        try {
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(videoPath);
            // A file without a video track falls back to the audio track TrackUtils selects; -1
            // from both means there is no track.
            int videoTrackIndex = TrackUtils.selectVideoTrack(mediaExtractor);
            if (videoTrackIndex == -1) {
                videoTrackIndex = TrackUtils.selectAudioTrack(mediaExtractor);
                if (videoTrackIndex == -1) {
                    return 0;
                }
            }
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(videoTrackIndex);
            // KEY_DURATION is in microseconds; a track format without it yields 0.
            if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
        }
        return duration;
    }



    public static int getChannelCount(String videoPath) {
        int channelCount = 0;
        MediaExtractor mediaExtractor = null;
        try {
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(videoPath);
            int audioTrackIndex = TrackUtils.selectAudioTrack(mediaExtractor);
            if (audioTrackIndex == -1) {
                return 0;
            }
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(audioTrackIndex);
            // A found audio track counts as mono when its format omits the channel count.
            channelCount = 1;
            if (mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
        }
        return channelCount;
    }



}
