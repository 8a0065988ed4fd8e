package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channel on which an ECU of a vehicle answers.
 */
public class ChannelInfoEntity extends BaseProtocolEntity {

    @SerializedName("ecumodel")
    public String ecuModel;

    @SerializedName("channel")
    public int channel;
}
