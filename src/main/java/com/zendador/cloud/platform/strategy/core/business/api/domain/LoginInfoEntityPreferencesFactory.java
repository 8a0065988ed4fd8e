package com.zendador.cloud.platform.strategy.core.business.api.domain;


/* SKELETON */
public class LoginInfoEntityPreferencesFactory {
}
