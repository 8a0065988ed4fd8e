package com.cysavan.mediaengine.entity;

/**
 * Packet loss of the channel in percent, sent and received.
 */
public class NetworkLost {
    private final int upPacketLossRate;
    private final int downPacketLossRate;

    public NetworkLost(int upPacketLossRate, int downPacketLossRate) {
        this.upPacketLossRate = upPacketLossRate;
        this.downPacketLossRate = downPacketLossRate;
    }

    public int getUpPacketLossRate() {
        return upPacketLossRate;
    }

    public int getDownPacketLossRate() {
        return downPacketLossRate;
    }
}
