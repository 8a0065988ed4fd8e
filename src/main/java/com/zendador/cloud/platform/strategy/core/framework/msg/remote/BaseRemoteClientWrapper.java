package com.zendador.cloud.platform.strategy.core.framework.msg.remote;


/* SKELETON */
public class BaseRemoteClientWrapper {
}
