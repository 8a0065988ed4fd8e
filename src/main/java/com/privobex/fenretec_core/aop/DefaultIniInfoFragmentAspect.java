/*
 * Replaces the write-operation menu item of a DefaultIniInfoFragment so that choosing it first
 * shows a confirmation dialog, and the fragment's writeIniInfo() runs only if the user confirms.
 * The original getWriteOperationMenuItem body never runs, because the advice never proceeds.
 * Instead, a new item is built through TitleBarActionMenuTools, using the first advised argument
 * as the Context. The fragment instance is captured by the dialog callbacks, so the item must be
 * used while that fragment still exists.
 */
package com.privobex.fenretec_core.aop;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.tools.TitleBarActionMenuTools;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DefaultIniInfoFragmentAspect {

    // The singleton the woven DefaultIniInfoFragment and FenreTecIniInfoFragment reach through aspectOf().
    private static final DefaultIniInfoFragmentAspect INSTANCE = new DefaultIniInfoFragmentAspect();

    public static DefaultIniInfoFragmentAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    // 写入前先弹出确认提示
    @Around("getWriteOperationMenuItem()")
    public PopMenuItem<?> getWriteOperationMenuItem(ProceedingJoinPoint join) {
        // This is the advised fragment; the confirm callback below writes through it.
        DefaultIniInfoFragment host = (DefaultIniInfoFragment) join.getTarget();
        return TitleBarActionMenuTools.createWriteOperationMenuItem(
                (Context) join.getArgs()[0],
                new ExecuteConsumer<PopMenuItem>() {
                    @Override
                    public void accept(PopMenuItem value) throws Exception {
                        // The confirm button writes and then dismisses, while the cancel button
                        // only dismisses, so no write happens on cancel.
                        host.getUiHelper().showTips("该功能具有写入操作，请确保车辆处于上电未启动状态！", "确定",
                                (dialog, which) -> {
                                    host.writeIniInfo();
                                    dialog.dismiss();
                                }, "取消", (dialog, which) -> dialog.dismiss()
                        ).show();
                    }
                }
        );
    }

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment.getWriteOperationMenuItem(..))")
    public void getWriteOperationMenuItem() {
    }
}
