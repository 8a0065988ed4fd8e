/* Stand-in for the LeiaRTC engine's video frame types (outside SDK, not available). */
package org.leiartc;

public class VideoFrame {
    public interface TextureBuffer {
        enum Type { OES, RGB }
    }
}
