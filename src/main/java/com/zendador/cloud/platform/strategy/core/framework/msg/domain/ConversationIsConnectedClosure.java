/*
 * AspectJ around closure for Conversation.isConnected. run ignores its arguments, takes the join
 * point from state[0], calls isConnectedImpl and boxes the boolean result.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ConversationIsConnectedClosure extends AroundClosure {
    public ConversationIsConnectedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        JoinPoint joinPoint = (JoinPoint) this.state[0];
        return Conversions.booleanObject(Conversation.isConnectedImpl(joinPoint));
    }

}
