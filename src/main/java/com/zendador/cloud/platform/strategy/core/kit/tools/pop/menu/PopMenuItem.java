package com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;

/**
 * One entry of a pop-up menu: its text, an id the caller matches, optional data, and the action a
 * click runs.
 */
public class PopMenuItem<T> {

    private int itemId;
    private String content;
    private T data;
    private ExecuteConsumer<PopMenuItem> action;

    public int getItemId() { return itemId; }

    public PopMenuItem<T> setItemId(int itemId) { this.itemId = itemId; return this; }

    public String getContent() { return content; }

    public PopMenuItem<T> setContent(String content) { this.content = content; return this; }

    public T getData() { return data; }

    public PopMenuItem<T> setData(T data) { this.data = data; return this; }

    public ExecuteConsumer<PopMenuItem> getAction() { return action; }

    public PopMenuItem<T> setAction(ExecuteConsumer<PopMenuItem> action) { this.action = action; return this; }

    /** Runs the action, if any; what it throws is passed on. */
    public void perform() throws Exception {
        if (null != action) action.accept(this);
    }

    @Override
    public String toString() { return content; }
}
