package com.zendador.cloud.platform.strategy.core.domain.upgrade;


/* SKELETON */
public class AboutMenuItemEntity {
}
