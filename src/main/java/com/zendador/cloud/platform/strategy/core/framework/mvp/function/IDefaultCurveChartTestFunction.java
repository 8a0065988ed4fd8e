/*
 * Declares generic curve-chart test contracts whose View and Model are parameterized by a
 * DefaultTestDataModel subtype DM. start and stop report DM through their consumer, while
 * recording always reports a ParameterMonitorDataModel whatever DM is.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

public interface IDefaultCurveChartTestFunction {

    interface View<DM extends DefaultTestDataModel> extends IDefaultView<DM> {

        void onPrepareReturn();

    }

    interface Model<DM extends DefaultTestDataModel> extends IDefaultModel<DM> {

        void recording(ExecuteConsumer<ParameterMonitorDataModel> executeConsumer);

        void start(ExecuteConsumer<DM> executeConsumer);

        void stop(ExecuteConsumer<DM> executeConsumer);

    }

    interface Presenter {

        void start();

        void stop();

        /**
         * The Model has a single recording method, which takes only a consumer, to serve both
         * startRecord and stopRecord.
         */
        void startRecord();

        void stopRecord();

    }

}
