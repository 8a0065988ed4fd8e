/*
 * Uploads the stored ECU connection log rows in one batch request, and deletes that batch from its
 * table once the server reports success. build calls create, which loads the rows through
 * EcuConnectLogTableDao.query() into the list field. execute sends the whole list with a single
 * add call and handles the reply in a Callback.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EcuConnectLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;

import java.util.List;

/**
 * 描述：ECU连接日志上传
 */
public class EcuConnectLogSubmitExecuteBuilder extends Builder<EcuConnectLogSubmitExecuteBuilder.SubmitExecutor> {

    public static EcuConnectLogSubmitExecuteBuilder create() {
        return new EcuConnectLogSubmitExecuteBuilder();
    }

    @Override
    public SubmitExecutor build(Object... params) {
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(params);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<EcuConnectLogEntity>, ResponseResult<String>> {

        private List<EcuConnectLogEntity> list;

        @Override
        public List<EcuConnectLogEntity> create(Object... params) {
            // The list is loaded once at build time; rows written to the table afterwards wait for
            // the next build.
            list = EcuConnectLogTableDao.get().query();
            return list;
        }

        @Override
        public ResponseResult<String> execute() {
            if (!Check.isEmpty(list)) {
                try {
                    // The whole list goes in one request, so the batch succeeds or fails as a
                    // unit.
                    ServiceApiManager.getInstance()
                            .put(ServiceApiProvider.getInstance().clientApiProvider().ecuConnectLogAction().add(list))
                            .execute(new Callback<ResponseResult<String>>() {

                                @Override
                                public void onSuccess(ResponseResult<String> result) {
                                    if (result.isSuccessful()) {
                                        // Deletes the list that was sent, read through
                                        // SubmitExecutor.this from the enclosing executor.
                                        EcuConnectLogTableDao.get().delete(SubmitExecutor.this.list);
                                    }
                                }

                                // A failed request deletes nothing, so every row is loaded again
                                // by the next build.
                                @Override
                                public void onFailure(ErrorResult result) {

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With rows to send, this returns null even when an exception was printed; only an
                // empty list yields a blank ResponseResult.
                return null;
            }
            return new ResponseResult<>();
        }
    }
}
