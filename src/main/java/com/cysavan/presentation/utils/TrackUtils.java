package com.cysavan.presentation.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/** The tracks of a media file: the index of its first video or audio track, -1 when it has none. */
public class TrackUtils {
    private TrackUtils() {
    }

    public static int selectVideoTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "video/");
    }

    public static int selectAudioTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "audio/");
    }

    private static int selectTrack(MediaExtractor extractor, String kind) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(kind)) {
                return i;
            }
        }
        return -1;
    }
}
