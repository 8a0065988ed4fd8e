package com.zendador.cloud.platform.strategy.core.business.tools;


/* SKELETON */
public class StrategyDirectoryConfigHelper {
}
