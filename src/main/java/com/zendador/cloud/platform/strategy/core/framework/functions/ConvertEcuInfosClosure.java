/*
 * Closure handed to the ECU conversion aspect. It keeps the list and join point in its state array
 * and, when run, calls convertEcuInfosBody with them, ignoring its own args parameter.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConvertEcuInfosClosure extends AroundClosure {

    public ConvertEcuInfosClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return EcuSelectNodeModelWrapper.convertEcuInfosBody((List) state[0], (JoinPoint) state[1]);
    }
}
