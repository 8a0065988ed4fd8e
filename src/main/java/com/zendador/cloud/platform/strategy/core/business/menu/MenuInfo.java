package com.zendador.cloud.platform.strategy.core.business.menu;


/* SKELETON */
public class MenuInfo {
}
