package com.zendador.cloud.platform.sdk.core.bridge.remote.protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A message between the clients of a remote diagnosis and the message server, sent as one JSON
 * line: the call of a controller (bean) method (or operation) with its arguments (each as JSON),
 * from one client to another. A response carries the result of that call back.
 */
public class RemoteMessage {
    private String id;
    private String from;
    private String to;
    private String bean;
    private String method;
    private String operation;
    private List<Object> args = new ArrayList<>();
    private boolean response;
    private boolean needCallback = true;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /** The controller call this message is about: bean and method (or operation). */
    public String getKey() {
        return bean + "#" + (method != null ? method : operation);
    }

    public List<Object> getArgs() {
        return args == null ? new ArrayList<>() : args;
    }

    public boolean isResponse() {
        return response;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }

    public boolean isNeedCallback() {
        return needCallback;
    }

    public void setNeedCallback(boolean needCallback) {
        this.needCallback = needCallback;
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

        public RemoteMessage build() {
            message.id = UUID.randomUUID().toString();
            return message;
        }
    }
}
