/*
 * After the repository home page fragment creates its content layout, sets a fixed title on its
 * title bar, replacing any title set during that call.
 */
package com.privobex.fenretec_core.aop;

import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view.RepositoryNewHomePageFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class RepositoryNewHomePageFragmentAspect {

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view.RepositoryNewHomePageFragment.onContentLayoutCreated(..))")
    public void onContentLayoutCreated() {

    }

    /**
     * The pointcut matches onContentLayoutCreated with any arguments, and the cast assumes the
     * matched target is that fragment.
     */
    @After("onContentLayoutCreated()")
    public void onContentLayoutCreated(JoinPoint joinPoint){
        ((RepositoryNewHomePageFragment)joinPoint.getTarget()).getTitleBar().setTitle("维修资料");
    }
}
