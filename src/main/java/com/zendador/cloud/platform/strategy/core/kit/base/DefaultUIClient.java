package com.zendador.cloud.platform.strategy.core.kit.base;

/**
 * Callbacks of the dialogs that {@link UiHelper} shows.
 */
public final class DefaultUIClient {

    private DefaultUIClient() {}

    /**
     * Told when the dialog's button is pressed ({@link #confirm()}) and when the dialog has closed,
     * by the button or otherwise ({@link #cancel()}).
     */
    public static abstract class UIClientConsumer {
        public void confirm() {}
        public void cancel() {}
    }
}
