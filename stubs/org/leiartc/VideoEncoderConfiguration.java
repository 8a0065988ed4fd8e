/* Stand-in for the LeiaRTC engine's encoder settings (outside SDK, not available). */
package org.leiartc;

public class VideoEncoderConfiguration {
    public enum FRAME_RATE {
        FRAME_RATE_FPS_1(1), FRAME_RATE_FPS_7(7), FRAME_RATE_FPS_10(10), FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24), FRAME_RATE_FPS_30(30);
        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ORIENTATION_MODE { ORIENTATION_MODE_ADAPTIVE, ORIENTATION_MODE_FIXED_LANDSCAPE, ORIENTATION_MODE_FIXED_PORTRAIT }

    public enum DEGRADATION_PREFERENCE { MAINTAIN_QUALITY, MAINTAIN_FRAMERATE, MAINTAIN_BALANCED }

    public static class VideoDimensions {
        public final int width;
        public final int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public final VideoDimensions dimensions;
    public final FRAME_RATE frameRate;
    public final int bitrate;
    public final ORIENTATION_MODE orientationMode;
    public final DEGRADATION_PREFERENCE degradationPrefer;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode, DEGRADATION_PREFERENCE degradationPrefer) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
        this.degradationPrefer = degradationPrefer;
    }
}
