/*
 * An around-advice closure that, when the aspect proceeds, runs the holder's delete-button update
 * using the holder and join point stored in its state array.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdateDeleteStatusClosure extends AroundClosure {
    public UpdateDeleteStatusClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] and state[1] must be the holder and the join point, in the order
        // updateDeleteStatus packs them.
        DefaultParameterTemplateViewHolder.updateDeleteStatusBody((DefaultParameterTemplateViewHolder) state[0], (JoinPoint) state[1]);
        return null;
    }
}
