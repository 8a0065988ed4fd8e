/* Stand-in for the LeiaRTC engine's content hint (outside SDK, not available). */
package org.leiartc;

public enum VideoContentHint {
    CONTENT_HINT_NONE, CONTENT_HINT_MOTION, CONTENT_HINT_DETAILS
}
