package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.business.settings.ConversationSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;

/**
 * Builds the conversation with the remote peer (kept in the conversation settings) and the remote
 * messages sent on it.
 */
public final class ConversationFactory {

    private ConversationFactory() {
    }

    public static final class ConversationGenerator {
        private final Conversation conversation;

        private ConversationGenerator(Conversation conversation) {
            this.conversation = conversation;
        }

        /** A new conversation. */
        public static ConversationGenerator create() {
            return new ConversationGenerator(new Conversation());
        }

        /** The remote conversation in force (a new one when none was stored). */
        public static ConversationGenerator obtainRemote() {
            Conversation remote = ConversationSettingsPreferencesFactory.get().getRemote();
            return new ConversationGenerator(remote != null ? remote : new Conversation());
        }

        public ConversationGenerator withReceiver(String receiver) {
            conversation.setReceiver(receiver);
            return this;
        }

        public ConversationGenerator withOrderNumber(String orderNumber) {
            conversation.setOrderNumber(orderNumber);
            return this;
        }

        public ConversationGenerator withTaskCode(String taskCode) {
            conversation.setTaskCode(taskCode);
            return this;
        }

        public Conversation get() {
            return conversation;
        }

        /** Stores this conversation as the remote one and returns it. */
        public Conversation remote() {
            ConversationSettingsPreferencesFactory.get().setRemote(conversation);
            return conversation;
        }
    }

    public static final class RemoteMessageGenerator {
        private final RemoteMessage message;

        private RemoteMessageGenerator(RemoteMessage message) {
            this.message = message;
        }

        public static RemoteMessageGenerator create(BaseControllerMethod method) {
            return new RemoteMessageGenerator(RemoteMessageFactory.createRemoteMessage(method));
        }

        /** The message answers a call of the peer: it is delivered to the peer's listeners. */
        public RemoteMessageGenerator withResponse() {
            message.setResponse(true);
            return this;
        }

        /** The message goes to the peer's controller of that name instead of the method's own. */
        public RemoteMessageGenerator withController(String controllerName) {
            RemoteMessage named = RemoteMessage.newBuilder()
                    .withBean(controllerName)
                    .withMethod(message.getMethod())
                    .withOperation(message.getOperation())
                    .withArgs(message.getArgs())
                    .withNeedCallback(message.isNeedCallback())
                    .build();
            named.setResponse(message.isResponse());
            return new RemoteMessageGenerator(named);
        }

        public RemoteMessage get() {
            return message;
        }
    }
}
