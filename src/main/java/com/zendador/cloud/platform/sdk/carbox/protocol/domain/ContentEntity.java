package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of an item: its value, its text and its English text.
 */
public class ContentEntity implements Serializable {

    @SerializedName("value")
    public String value;

    @SerializedName("content")
    public String content;

    @SerializedName("contentEn")
    public String contentEn;
}
