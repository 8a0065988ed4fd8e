/*
 * Runs the EOL rewrite log upload for AspectJ around advice: run takes the executor from state[0]
 * and the join point from state[1] of the array given to the constructor, then calls executeBody
 * with them.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExecuteAroundClosure extends AroundClosure {
    public ExecuteAroundClosure(Object[] args) { super(args); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            EolRewriteLogSubmitExecuteBuilder.SubmitExecutor executor = (EolRewriteLogSubmitExecuteBuilder.SubmitExecutor) state[0];
            return EolRewriteLogSubmitExecuteBuilder.SubmitExecutor.executeBody(executor, (JoinPoint) state[1]);
        }
    }
}
