/*
 * Replaces EolRewriteLogSubmitExecuteBuilder.SubmitExecutor.execute(). It reads all stored Eol
 * rewrite log rows and, if there are any, sends them in one request to the log API along with the
 * saved login token and the fixed value "station". The request goes through ServiceApiManager with
 * a callback. The method then returns an empty ResponseResult without waiting, so the caller never
 * sees the server's answer. Stored rows are deleted only from the success callback.
 */
package com.privobex.fenretec_core.aop;

import android.util.Log;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.privobex.fenretec_core.api.base.EolRewriteLogApiProvider;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/** Eol重写日志提交的切面 */
@Aspect
public class EolRewriteLogSubmitExecuteBuilderAspect {

    /**
     * The aspect's instance and accessor, as AspectJ's weaver adds them to a singleton aspect: the
     * already-woven EolRewriteLogSubmitExecuteBuilder calls aspectOf().
     */
    private static final EolRewriteLogSubmitExecuteBuilderAspect ajc$perSingletonInstance = new EolRewriteLogSubmitExecuteBuilderAspect();

    public static EolRewriteLogSubmitExecuteBuilderAspect aspectOf() {
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return true;
    }

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder.SubmitExecutor.execute())")
    public void execute() {
    }

    @Around("execute()")
    public ResponseResult<String> execute(JoinPoint pjp) {
        try {
            // The callback keeps this exact list, so on success only these rows are deleted, not
            // rows stored after the query.
            final List list = EolRewriteLogTableDao.get().query();
            if (!Check.isEmpty(list)) {
                ServiceApiManager.getInstance()
                        .put(EolRewriteLogApiProvider.getInstance().add(
                                LoginInfoEntityPreferencesFactory.get().getToken(), "station", list))
                        .execute(
                                new Callback<ResponseResult<String>>() {
                                    @Override
                                    public void onSuccess(ResponseResult<String> result) {
                                        // Rows are removed only when the server answers success
                                        // (code 0 or 200); other codes and failures keep them stored.
                                        if (result.isSuccessful()) {
                                            EolRewriteLogTableDao.get().delete(list);
                                        }
                                    }

                                    @Override
                                    public void onFailure(ErrorResult result) {
                                        // A failed upload is only logged; its rows stay in the
                                        // table and are sent again on the next execute.
                                        Log.e("Eol重写日志提交", result.getCode() + "::" + result.getDisplayMessage());
                                    }
                                }
                        );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ResponseResult<>();
    }
}
