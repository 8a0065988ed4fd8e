/*
 * Uploads the stored EOL rewrite log rows in one batch request, and deletes them from their table
 * once the server reports success, with the call routed through an AspectJ aspect. build calls
 * create, which loads the rows through EolRewriteLogTableDao.query() into the list field. execute
 * builds a JoinPoint from a static part prepared when the class loads and hands it to
 * EolRewriteLogSubmitExecuteBuilderAspect. The upload logic itself sits in the static executeBody,
 * which ExecuteAroundClosure.run calls with the executor and the join point.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.privobex.fenretec_core.aop.EolRewriteLogSubmitExecuteBuilderAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：EOL刷写日志上传
 */
public class EolRewriteLogSubmitExecuteBuilder extends Builder<EolRewriteLogSubmitExecuteBuilder.SubmitExecutor> {

    public static EolRewriteLogSubmitExecuteBuilder create() {
        return new EolRewriteLogSubmitExecuteBuilder();
    }

    @Override
    public SubmitExecutor build(Object... params) {
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(params);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<EolRewriteLogEntity>, ResponseResult<String>> {

        /**
         * Set once by the static initializer before any execute call can run, and shared by every
         * executor instance.
         */
        private static JoinPoint.StaticPart executeStaticPart = null;

        /**
         * Read by the static executeBody through its executor argument rather than through this.
         */
        List<EolRewriteLogEntity> list;

        static {
            initStaticParts();
        }

        // 切面连接点：execute() 的方法执行
        private static void initStaticParts() {
            // The Factory ties the join point to this file name and to SubmitExecutor. The
            // signature describes the execute method of SubmitExecutor, with no parameters and a
            // ResponseResult return type.
            Factory factory = new Factory("EolRewriteLogSubmitExecuteBuilder.java", SubmitExecutor.class);
            executeStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "execute",
                            "com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder$SubmitExecutor",
                            "", "", "", "com.zendador.cloud.platform.sdk.service.api.result.ResponseResult"), 68);
        }

        @Override
        public List<EolRewriteLogEntity> create(Object... params) {
            list = EolRewriteLogTableDao.get().query();
            return list;
        }

        /**
         * Static and given the executor explicitly, so code outside the instance, such as
         * ExecuteAroundClosure.run, can invoke it; the point argument is not read here.
         */
        static final ResponseResult executeBody(final SubmitExecutor executor, JoinPoint point) {
            if (!Check.isEmpty(executor.list)) {
                ResponseResult responseResult = null;

                try {
                    ServiceApiManager.getInstance()
                            .put(ServiceApiProvider.getInstance().clientApiProvider().eolRewriteLogAction().add(executor.list))
                            .execute(new Callback<ResponseResult<String>>() {

                                @Override
                                public void onSuccess(ResponseResult<String> result) {
                                    if (result.isSuccessful()) {
                                        // Deletes the same list object that was sent, taken from
                                        // the captured executor.
                                        EolRewriteLogTableDao.get().delete(executor.list);
                                    }
                                }

                                // A failed request leaves all rows in the table for the next
                                // build.
                                @Override
                                public void onFailure(ErrorResult result) {

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a caught exception turns the result into a blank ResponseResult; a
                    // normal send leaves responseResult null.
                    responseResult = new ResponseResult<>();
                }

                return responseResult  ;
            }
            return new ResponseResult<>();
        }

        // 执行交由切面处理
        @Override
        public ResponseResult<String> execute() {
            // The executor is passed as both this and target of the join point, and the method
            // returns whatever the aspect's execute returns.
            JoinPoint point = Factory.makeJP(executeStaticPart, this, this);
            return EolRewriteLogSubmitExecuteBuilderAspect.aspectOf().execute(point);
        }

    }
}
