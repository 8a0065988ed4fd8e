/*
 * Replaces Conversation.isConnected() so that it reports a connection every time without running
 * the original body; aspectOf() hands out one shared instance.
 */
package com.privobex.fenretec_core.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ConversationAspect {

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation.isConnected())")
    public void isConnected(){}

    // 不执行原方法，始终视为已连接
    @Around("isConnected()")
    public boolean isConnected(ProceedingJoinPoint joinPoint){
        return true;
    }

    // The singleton the woven Conversation.isConnected() reaches through aspectOf().
    private static final ConversationAspect INSTANCE = new ConversationAspect();

    /**
     * Returns the same static instance on every call, and the advice keeps no state between calls.
     */
    public static ConversationAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }
}
