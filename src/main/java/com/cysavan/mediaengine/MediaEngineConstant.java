package com.cysavan.mediaengine;

/**
 * Constants shared by the media engine, the camera engines and the renderer.
 */
public class MediaEngineConstant {
    /** Near and far planes of the renderer's projections (the SLAM projection and the 2D overlay). */
    public static final float PROJECT_MATRIX_NEAR = 0.1f;
    public static final float PROJECT_MATRIX_FAR = 100f;

    /** Product name of the F400 camera, as it appears in the USB device name. */
    public static final String USB_PRODUCT_F400 = "F400";

    public interface MirrorMode {
        int VIDEO_MIRROR_MODE_AUTO = 0;
        int VIDEO_MIRROR_MODE_ENABLED = 1;
        int VIDEO_MIRROR_MODE_DISABLED = 2;
    }

    public interface VideoFMT {
        int VIDEO_FMT_NV21 = 1;
        int VIDEO_FMT_TEXTURE_OES = 2;
    }

    public interface ScreenOrientation {
        int LANDSCAPE = 0;
        int PORTRAIT = 1;
    }
}
