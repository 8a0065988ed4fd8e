package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

/**
 * The ECU connect screen: the ECUs of the car box picked by series, model and protocol, the CAN
 * resistances, and the connection that leads to diagnosis or rewrite.
 */
public interface IDefaultEcuConnectFunction {

    interface View extends IDefaultView<CarBoxDataModel> {
        void forwardDiagnose();

        void forwardRewrite();

        void onCheckStatus(CarBoxDataModel model);

        interface Assembly extends View {
            void onShowSeriesList(List<String> seriesList);

            void onShowModelList(List<String> modelList);

            void onShowProtocolList(List<String> protocolList);
        }
    }

    interface Presenter {
        void config();

        void enableCanResistance1(boolean enable);

        void enableCanResistance2(boolean enable);

        void connectEcu(DetectionType detectionType);
    }

    interface Model extends IDefaultModel<CarBoxDataModel> {
        /** The ECUs of the box, with the series → model → protocol tree of them. */
        void loadEcuInfos(ExecuteConsumer<CarBoxDataModel> consumer);

        void select(String level, String name);

        void enableCanResistance(boolean resistance1, boolean resistance2, ExecuteConsumer<CarBoxDataModel> consumer);

        /** Connects the selected ECU; on success it becomes the target of the detection. */
        void connectEcu(DetectionType detectionType, ExecuteConsumer<CarBoxDataModel> consumer);
    }
}
