package com.zendador.cloud.platform.strategy.core.bean;


/* SKELETON */
public class AnnualSurveyEcuItemCheckResult {
}
