package com.cysavan.presentation.ui.widget.call;

/**
 * Callbacks for right-panel control events, each doing nothing by default.
 */
interface RightEventListener {

    default void slamEvent() {
    }

    default void markEvent() {
    }

    default void freezeEvent() {
    }

    default void workbenchEvent() {
    }
}
