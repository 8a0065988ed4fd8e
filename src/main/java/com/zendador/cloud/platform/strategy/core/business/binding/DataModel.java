package com.zendador.cloud.platform.strategy.core.business.binding;

import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

/**
 * Base of every data model: the outcome of the last operation (successful, message and how the
 * view shows that message).
 */
public class DataModel {

    public enum MessageType { Null, Message, Toast, Alert }

    private Boolean successful;
    private String message;
    private MessageType messageType;
    private transient Object result;

    public static <M extends DataModel> M putModel(M model, M assignModel) {
        return ObservableModelAssistant.putModel(model, assignModel);
    }

    public static <M extends DataModel> M clearModel(M model) {
        return ObservableModelAssistant.clearModel(model);
    }

    public Boolean getSuccessful() {
        return successful;
    }

    public boolean isSuccessful() {
        return successful != null && successful;
    }

    public void setSuccessful(Boolean successful) {
        this.successful = successful;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    /** The message type to show, Null when none was set. */
    public MessageType obtainMessageType() {
        return messageType == null ? MessageType.Null : messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    /** true shows the message as an alert, false as a toast. */
    public void setMessageAlert(boolean alert) {
        this.messageType = alert ? MessageType.Alert : MessageType.Toast;
    }

    public boolean isMessageAlert() {
        return messageType == MessageType.Alert;
    }

    /** Drops the outcome once it was shown. */
    public void clearResult() {
        this.successful = null;
        this.message = null;
        this.messageType = MessageType.Null;
    }

    /** The result a call left on the model (another model, an entity...). */
    @SuppressWarnings("unchecked")
    public <T> T getResult() {
        return (T) result;
    }

    /** Keeps the result; a model's outcome (successful, message, message type) is taken over too. */
    public void setResult(Object value) {
        this.result = value;
        if (!(value instanceof DataModel)) {
            return;
        }
        DataModel result = (DataModel) value;
        this.successful = result.successful;
        this.message = result.message;
        this.messageType = result.messageType;
    }
}
