/*
 * Observer that passes each MessageStatus from a send to the subclass's onSuccess. Stream errors
 * and completion are accepted and ignored, so onSuccess is the only hook.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import com.zendador.cloud.platform.strategy.core.framework.msg.domain.MessageStatus;
import com.zendador.cloud.platform.strategy.core.framework.msg.exception.MessageSendException;

import io.reactivex.observers.DisposableObserver;

/**
 * 消息发送状态的观察者
 */
public abstract class MessageStatusCallback extends DisposableObserver<MessageStatus> {
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 消息发送时的处理流程
     *
     * @param messageStatus RemoteMessage 发送状态
     */
    @Override
    public void onNext(MessageStatus messageStatus) {
        // isSent() is also false when the flag is null. A false or missing send result with no
        // error gets a MessageSendException, while an existing throwable such as a not-connected
        // error is kept.
        if (messageStatus.isSent() == false && messageStatus.getThrowable() == null) {
            messageStatus.setThrowable(new MessageSendException());
        }
        onSuccess(messageStatus);
    }

    /**
     * 消息发送后调用该方法，发送失败时 throwable 不为空
     *
     * @param messageStatus RemoteMessage 发送状态
     */
    public abstract void onSuccess(MessageStatus messageStatus);

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
    }
}
