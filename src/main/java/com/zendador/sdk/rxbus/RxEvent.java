package com.zendador.sdk.rxbus;

public class RxEvent<T> {

    private final String tag;
    private final String type;

    private T data;

    public RxEvent(){
        this.tag = this.getClass().getSimpleName();
        this.type = this.getClass().getSimpleName();
    }

    public RxEvent(String type){
        this.tag = this.getClass().getSimpleName();
        this.type = type;
    }

    public RxEvent(String tag, String type) {
        this.tag = tag;
        this.type = type;
    }

    public RxEvent(String tag, String type, T data) {
        this.tag = tag;
        this.type = type;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public RxEvent<T> setData(T data) {
        this.data = data;
        return this;
    }

    public boolean isEqualsSource(RxEvent rx){
        return rx != null
                && this.getClass().getName().equals(rx.getClass().getName())
                && this.getTag() != null
                && this.getTag().equals(rx.getTag())
                && this.getType() != null
                && this.getType().equals(rx.getType());
    }

    public String toEventString(){
        return this.getClass().getCanonicalName() + "@" + tag + "@" + type;
    }
}
