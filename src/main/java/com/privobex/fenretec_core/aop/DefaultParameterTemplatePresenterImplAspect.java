/*
 * Guards template deletion in DefaultParameterTemplatePresenterImpl and turns
 * DefaultParameterTemplateViewHolder.updateDeleteStatus() into a no-op. deleteTemplates lets the
 * original method run only when its first argument is a non-empty list; otherwise it shows a tip
 * asking the user to pick templates. Any throwable from the check or from the original method is
 * logged and swallowed, so callers never see a deletion failure.
 */
package com.privobex.fenretec_core.aop;

import android.util.Log;

import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTemplatePresenterImpl;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DefaultParameterTemplatePresenterImplAspect {

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTemplatePresenterImpl.deleteTemplates(..))")
    public void deleteTemplates() {
    }

    @Around("deleteTemplates()")
    public void deleteTemplates(ProceedingJoinPoint pjp) {
        try {
            List templates = (List) pjp.getArgs()[0];
            // A null list and a list of size 0 both take the else branch, so an empty selection
            // shows the tip and deletes nothing.
            if (templates != null && templates.size() > 0) {
                pjp.proceed();
            } else {
                ((DefaultParameterTemplatePresenterImpl) pjp.getTarget()).getUiHelper().showTips("请选择要删除的模板");
            }
        } catch (Throwable e) {
            // String.valueOf turns a null message into the text "null" instead of throwing inside
            // the handler.
            Log.e("Aspect Delete Templates", String.valueOf(e.getMessage()), e);
        }
    }

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultParameterTemplateViewHolder.updateDeleteStatus())")
    public void updateDeleteStatus() {
    }

    // 拦截原方法，不更新删除状态
    @Around("updateDeleteStatus()")
    public void updateDeleteStatus(ProceedingJoinPoint pjp) {
    }

    // The singleton the woven DefaultParameterTemplateViewHolder.updateDeleteStatus() reaches through aspectOf().
    private static final DefaultParameterTemplatePresenterImplAspect INSTANCE = new DefaultParameterTemplatePresenterImplAspect();

    public static DefaultParameterTemplatePresenterImplAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }
}
