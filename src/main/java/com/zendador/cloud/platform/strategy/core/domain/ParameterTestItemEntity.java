/*
 * Declares an empty public type with no fields or methods of its own.
 */
package com.zendador.cloud.platform.strategy.core.domain;

public class ParameterTestItemEntity {
}
