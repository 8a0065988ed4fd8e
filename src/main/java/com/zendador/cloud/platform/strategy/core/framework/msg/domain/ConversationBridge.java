/*
 * Singleton IConversation that talks to RemoteManager. Status-returning sends build one
 * MessageStatus inside a MutableObservable: they send when connected, or attach a
 * MinaNotConnectedException when not. Callback sends only check the connection inside the
 * observable. When connected they pass the message and callback to the shared
 * RemoteMessageCallbackBridge, and when not they report failure to the callback directly.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallbackBridge;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.MessageStatusCallback;
import com.zendador.cloud.platform.strategy.core.framework.msg.exception.MinaNotConnectedException;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

final class ConversationBridge implements IConversation {

    /**
     * volatile lets the unlocked first check see a fully built instance.
     */
    private static volatile ConversationBridge mInstance;
    private RemoteMessageCallbackBridge mMessageCallbackBridge;

    public static ConversationBridge getInstance() {
        // A new instance is made when either the instance or its callback bridge is null. The
        // check is repeated under the class lock so two threads that both saw null do not each
        // build one.
        if (mInstance == null || mInstance.mMessageCallbackBridge == null) {
            synchronized (ConversationBridge.class) {
                if (mInstance == null || mInstance.mMessageCallbackBridge == null) {
                    mInstance = new ConversationBridge();
                }
            }
        }

        return mInstance;
    }

    private ConversationBridge() {
        mMessageCallbackBridge = new RemoteMessageCallbackBridge();
    }

    /**
     * 判断是否连接状态
     *
     */
    public static boolean isConnected() {
        return RemoteManager.getInstance().isConnected();
    }

    /**
     * The boolean RemoteManager returns becomes the status's isSent value.
     */
    private static boolean _send_message(RemoteMessage message) {
        return RemoteManager.getInstance().sendMessage(message);
    }

    public RemoteMessageCallbackBridge getMessageCallbackBridge() {
        return mMessageCallbackBridge;
    }


    @Override
    public MessageStatus send(RemoteMessage message) {
        // The emitter pushes exactly one status. When connected it carries the send result;
        // otherwise it carries a MinaNotConnectedException and isSent stays null. The return value
        // is whatever execute() gives back.
        return MutableObservable.create((ObservableEmitter<MessageStatus> emitter) -> {
            MessageStatus messageStatus = new MessageStatus();
            messageStatus.setMessage(message);
            if (isConnected()) {
                messageStatus.setSent(_send_message(message));
            } else {
                messageStatus.setThrowable(new MinaNotConnectedException());
            }
            emitter.onNext(messageStatus);
        }).execute();
    }

    @Override
    public Disposable send(RemoteMessage message, MessageStatusCallback callback) {
        return MutableObservable.create((ObservableEmitter<MessageStatus> emitter) -> {
            MessageStatus messageStatus = new MessageStatus();
            messageStatus.setMessage(message);
            if (isConnected()) {
                messageStatus.setSent(_send_message(message));
            } else {
                messageStatus.setThrowable(new MinaNotConnectedException());
            }
            // Through MessageStatusCallback, a disconnected status reaches onSuccess with its
            // MinaNotConnectedException, and a false send result gets a MessageSendException
            // added.
            emitter.onNext(messageStatus);
        }).execute(callback);
    }

    @Override
    public Disposable send(RemoteMessage message, RemoteMessageCallback callback) {
        // No MessageStatus is built on this path; only the connection flag is emitted to the
        // consumer below.
        return MutableObservable.create((ObservableEmitter<Boolean> emitter) -> {
            emitter.onNext(isConnected());
        }).execute((Boolean isConnected) -> {
            if (isConnected) {
                mMessageCallbackBridge.subscribeMessageCallback(message, callback);
            } else {
                // When disconnected, the message never reaches the callback bridge, and the
                // failure is reported straight to the callback.
                callback.onFailure(new MinaNotConnectedException());
            }
        });
    }

    @Override
    public Disposable send(RemoteMessage message, RemoteMessageCallback callback, long timeOut) {
        //timeOut 只作用于回调订阅
        return MutableObservable.create((ObservableEmitter<Boolean> emitter) -> {
            emitter.onNext(isConnected());
        }).execute((isConnected) -> {
            if (isConnected) {
                mMessageCallbackBridge.subscribeMessageCallback(message, callback, timeOut);
            } else {
                callback.onFailure(new MinaNotConnectedException());
            }
        });
    }

}
