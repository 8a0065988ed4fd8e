/*
 * Conversation holds the receiver plus order and task numbers. Each send overload writes the
 * receiver into the message's "to" field and then delegates to the ConversationBridge singleton.
 * isConnected runs through ConversationAspect's around advice: a join point and closure are built
 * by hand with the AspectJ runtime. The closure's run reaches isConnectedImpl and finally
 * ConversationBridge.isConnected.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.MessageStatusCallback;
import com.privobex.fenretec_core.aop.ConversationAspect;

import io.reactivex.disposables.Disposable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 消息会话
 */
public class Conversation implements IConversation {

    /**
     * 接收者编号
     */
    private String receiver;
    /**
     * Stays null until setOrderNumber is called; after that it is never null.
     */
    private String orderNumber;
    /**
     * 任务编号
     */
    private String taskCode;


    /**
     * 判断是否连接状态，经由 ConversationAspect 环绕执行
     */
    public static boolean isConnected() {
        // This and target are null because isConnected is static.
        JoinPoint joinPoint = Factory.makeJP(isConnectedJoinPoint, null, null);
        ConversationAspect aspect = ConversationAspect.aspectOf();
        Object[] state = {joinPoint};
        // The closure keeps the join point in state[0]. The aspect decides whether to call run,
        // which is the only path into isConnectedImpl.
        return aspect.isConnected(new ConversationIsConnectedClosure(state).linkClosureAndJoinPoint(65536));
    }

    /**
     * 判断是否连接状态
     */
    static final boolean isConnectedImpl(JoinPoint joinPoint) {
        // Called via getInstance(), so the bridge singleton is also created here if needed.
        return ConversationBridge.getInstance().isConnected();
    }

    /**
     * Static initializers run in textual order, so this null assignment runs before the static
     * block below fills the field. If the block were placed above this line, the null would
     * overwrite the join point.
     */
    private static JoinPoint.StaticPart isConnectedJoinPoint = null;

    /**
     * 对类中的方法定义拦截点
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("Conversation.java", Conversation.class);
        // 方法执行拦截点: 修饰符, 方法名, 声明类型, 参数类型, 参数名, 异常类型, 返回值类型, 源代码行号
        isConnectedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9",
                "isConnected",
                "com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation",
                "",
                "",
                "",
                "boolean"), 54);
    }


    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        // A null argument is stored as "", e.g. setOrderNumber(null) makes getOrderNumber() return
        // "".
        if (orderNumber == null) {
            this.orderNumber = "";
        } else {
            this.orderNumber = orderNumber;
        }
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        if (taskCode == null) {
            this.taskCode = "";
        } else {
            this.taskCode = taskCode;
        }
    }

    static {
        initJoinPoints();
    }

    @Override
    public MessageStatus send(RemoteMessage message) {
        // The caller's message is changed in place, so reusing one message with another
        // Conversation overwrites its receiver. A receiver that was never set is written as null.
        message.setTo(receiver);
        return ConversationBridge.getInstance().send(message);
    }

    @Override
    public Disposable send(RemoteMessage message, MessageStatusCallback callback) {
        message.setTo(receiver);
        return ConversationBridge.getInstance().send(message, callback);
    }

    @Override
    public Disposable send(RemoteMessage message, RemoteMessageCallback callback) {
        message.setTo(receiver);
        return ConversationBridge.getInstance().send(message, callback);
    }

    @Override
    public Disposable send(RemoteMessage message, RemoteMessageCallback callback, long timeout) {
        message.setTo(receiver);
        return ConversationBridge.getInstance().send(message, callback, timeout);
    }
}
