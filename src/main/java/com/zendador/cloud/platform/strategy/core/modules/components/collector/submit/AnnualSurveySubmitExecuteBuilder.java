/*
 * Uploads the locally stored annual survey check records one request per record, and deletes each
 * record from its table once the server accepts it. build makes a SubmitExecutor and calls its
 * create, which loads rows through AnnualSurveyCheckRecordDao.query() into the list field, so
 * execute can be called right away. Records the server refuses stay in the table and are loaded
 * again by the next build.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.dao.AnnualSurveyCheckRecordDao;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 描述：年检
 */
public class AnnualSurveySubmitExecuteBuilder extends Builder<AnnualSurveySubmitExecuteBuilder.SubmitExecutor> {

    public static AnnualSurveySubmitExecuteBuilder create() {
        return new AnnualSurveySubmitExecuteBuilder();
    }

    /**
     * The params are passed on to create, which does not read them in this executor.
     */
    @Override
    public SubmitExecutor build(Object... params) {
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(params);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<AnnualSurveyCheckRecordEntity>, ResponseResult<String>> {

        private List<AnnualSurveyCheckRecordEntity> list;

        @Override
        public List<AnnualSurveyCheckRecordEntity> create(Object... params) {
            // A list that Check.isEmpty reports as empty makes execute skip the upload.
            list = AnnualSurveyCheckRecordDao.get().query();
            return list;
        }

        @Override
        public ResponseResult<String> execute() {
            if (!Check.isEmpty(list)) {
                try {
                    // fromIterable emits the records one by one, and flatMap merges each record's
                    // add response into one stream. ServiceApiManager.put wraps that stream and
                    // execute runs it; the value execute returns is not used.
                    ServiceApiManager.getInstance().put(Observable.fromIterable(list)
                            .flatMap(new Function<AnnualSurveyCheckRecordEntity, ObservableSource<ResponseResult<String>>>() {
                                @Override
                                public ObservableSource<ResponseResult<String>> apply(AnnualSurveyCheckRecordEntity ecuConnectLogEntity) throws Exception {
                                    return ServiceApiProvider.getInstance().clientApiProvider().annualSurveyAction().add(ecuConnectLogEntity)
                                            .doOnNext(new Consumer<ResponseResult<String>>() {
                                                @Override
                                                public void accept(ResponseResult<String> result) throws Exception {
                                                    if (result.isSuccessful()) {
                                                        // Only the record whose own response succeeded is
                                                        // deleted, so a partial failure leaves just the
                                                        // refused records for a later run.
                                                        AnnualSurveyCheckRecordDao.get().delete(ecuConnectLogEntity);
                                                    }
                                                }
                                            });
                                }
                            })).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With records to send, this returns null whether or not an error was caught; a
                // blank ResponseResult comes back only when there was nothing to send.
                return null;
            }
            return new ResponseResult<>();
        }
    }
}
