/*
 * A named parameter with its value, both held as strings.
 */
package com.zendador.cloud.platform.strategy.core.domain;

public class DpfDataStreamEntity {

    public String parameterName;

    public String parameterValue;

}
