package com.zendador.cloud.platform.strategy.core.tools.rom;


/* SKELETON */
public class FloatWindowManager {
}
