/*
 * Checked exception raised when a Knife support key is not registered; the message is the key
 * placed into a fixed template.
 */
package com.zendador.sdk.knife.exception;

/**
 * 未注册或不存在的Knife支持项异常
 *
 */
public class UnknownSupportException extends Exception {
    public UnknownSupportException(String value) {
        super(String.format("Knife::%1s未注册或不存在", value));
    }
}
