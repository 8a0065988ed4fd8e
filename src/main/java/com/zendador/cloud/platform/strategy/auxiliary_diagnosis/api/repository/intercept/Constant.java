/*
 * Declares a class in the intercept package that has no members.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.intercept;

public class Constant {
}
