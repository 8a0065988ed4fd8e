package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * Two values of a protocol item (for example a range's upper and lower bound).
 */
public class ProtocolPair<F, S> implements Serializable {

    public final F first;
    public final S second;

    public ProtocolPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> ProtocolPair<F, S> create(F first, S second) {
        return new ProtocolPair<>(first, second);
    }
}
