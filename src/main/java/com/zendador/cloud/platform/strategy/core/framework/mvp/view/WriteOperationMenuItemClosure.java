/*
 * Carries the fragment, context and join point as state for DefaultIniInfoFragmentAspect's around
 * advice. When the advice proceeds, it builds the write menu item through the fragment's static
 * body method.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WriteOperationMenuItemClosure extends AroundClosure {
    public WriteOperationMenuItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The arguments passed to run are ignored. The fragment, context and join point are read
        // by position from the captured state.
        Object[] state = this.state;
        DefaultIniInfoFragment fragment = (DefaultIniInfoFragment) state[0];
        Context context = (Context) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return DefaultIniInfoFragment.getWriteOperationMenuItem_aroundBody0(fragment, context, joinPoint);
    }
}
