/*
 * Sending contract for a conversation. One send returns a MessageStatus directly. The others take
 * a MessageStatusCallback, a RemoteMessageCallback, or a RemoteMessageCallback with a timeout in
 * milliseconds, and each returns a Disposable. Conversation and ConversationBridge implement it.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.MessageStatusCallback;

import io.reactivex.disposables.Disposable;

public interface IConversation {
    /*
     * 发送消息到会话
     */

    MessageStatus send(RemoteMessage message);

    /*
     * 发送消息到会话
     */
    Disposable send(RemoteMessage message, MessageStatusCallback callback);

    /**
     * 发送消息到会话
     *
     * @param message
     * @param callback
     */
    Disposable send(RemoteMessage message, RemoteMessageCallback callback);

    /**
     * 发送消息到会话
     *
     * @param message
     * @param callback
     * @param millis   超时的时间
     */
    Disposable send(RemoteMessage message, RemoteMessageCallback callback, long millis);
}
