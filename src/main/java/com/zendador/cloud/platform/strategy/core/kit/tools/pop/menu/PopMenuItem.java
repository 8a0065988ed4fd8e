package com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;

/** An entry of a pop-up menu: its id, its text, the data it carries and what choosing it does. */
public class PopMenuItem<T> {
    private int itemId;
    private String content;
    private T data;
    private ExecuteConsumer<PopMenuItem> action;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ExecuteConsumer<PopMenuItem> getAction() {
        return action;
    }

    public void setAction(ExecuteConsumer<PopMenuItem> action) {
        this.action = action;
    }
}
