package com.zendador.cloud.platform.sdk.core.bridge.remote.protocol;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A remote-assistance message between technician and expert (sent as JSON over the message
 * client): it calls a controller (bean) method or operation with arguments; an answer names the
 * message it answers (replyId).
 */
public class RemoteMessage {

    private String id = UUID.randomUUID().toString();
    private String replyId;
    private String from;
    private String to;
    private String bean;
    private String method;
    private String operation;
    private List<Object> args = new ArrayList<>();
    /** The sender's callback waits for the peer's answer; false: the message counts as answered once sent. */
    private boolean needCallback = true;
    /** The message carries the result of the peer's call of the same controller method. */
    private boolean response;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static RemoteMessage fromJson(String json) {
        return GsonConvertFactory.getInstance().fromJson(json, RemoteMessage.class);
    }

    public String toJson() {
        return GsonConvertFactory.getInstance().toJson(this);
    }

    /** An answer to this message, with the given arguments. */
    public RemoteMessage createReply(Object... replyArgs) {
        RemoteMessage reply = new RemoteMessage();
        reply.replyId = id;
        reply.bean = bean;
        reply.method = method;
        reply.operation = operation;
        reply.from = to;
        reply.to = from;
        reply.args = new ArrayList<>(Arrays.asList(replyArgs));
        return reply;
    }

    public String getId() {
        return id;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getBean() {
        return bean;
    }

    public String getMethod() {
        return method;
    }

    public String getOperation() {
        return operation;
    }

    public List<Object> getArgs() {
        return args;
    }

    public boolean isResponse() {
        return response;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }

    /** The controller call this message is about: bean and method (or operation). */
    public String getKey() {
        return bean + "#" + (method != null ? method : operation);
    }

    public boolean isNeedCallback() {
        return needCallback;
    }

    public void setNeedCallback(boolean needCallback) {
        this.needCallback = needCallback;
    }

    @Override
    public String toString() {
        return toJson();
    }

    public static final class Builder {
        private final RemoteMessage message = new RemoteMessage();

        public Builder withBean(String bean) {
            message.bean = bean;
            return this;
        }

        public Builder withMethod(String method) {
            message.method = method;
            return this;
        }

        public Builder withOperation(String operation) {
            message.operation = operation;
            return this;
        }

        public Builder withArgs(List<Object> args) {
            message.args = args == null ? new ArrayList<>() : new ArrayList<>(args);
            return this;
        }

        public Builder withTo(String to) {
            message.to = to;
            return this;
        }

        public Builder withNeedCallback(boolean needCallback) {
            message.needCallback = needCallback;
            return this;
        }

        public RemoteMessage build() {
            return message;
        }
    }
}
