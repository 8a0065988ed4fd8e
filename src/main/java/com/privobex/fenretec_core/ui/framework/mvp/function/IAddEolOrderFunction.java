/*
 * Declares the view, presenter and model contracts for the add-order screen. The presenter's
 * loaders form a cascade: loadModel takes a series, loadEcuModel takes an ECU series and
 * loadEcuName takes an ECU model, so each step needs the value from one level up. Series and ECU
 * series load without any input. Each Model method mirrors a Presenter method and adds an
 * ExecuteConsumer that receives an AddEolOrderDataModel. The View has one callback for each of
 * these loads and one for the add.
 */
package com.privobex.fenretec_core.ui.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fenretec_core.api.domain.AddEolOrderEntity;
import com.privobex.fenretec_core.ui.framework.datamodel.AddEolOrderDataModel;

public interface IAddEolOrderFunction {
    interface View extends IDefaultView<AddEolOrderDataModel> {

        void loadedSeries(AddEolOrderDataModel eolDataModel);

        void loadedModel(AddEolOrderDataModel dataModel);

        void loadedEcuSeries(AddEolOrderDataModel dataModel);

        void loadedEcuModel(AddEolOrderDataModel dataModel);

        void loadedEcuName(AddEolOrderDataModel dataModel);

        void addOrderResult(AddEolOrderDataModel eolDataModel);
    }

    interface Presenter {

        void loadSeries();

        void loadModel(String series);

        void loadEcuSeries();

        void loadEcuModel(String ecuSeries);

        void loadEcuName(String ecuModel);

        void addEolOrder(AddEolOrderEntity addEolOrderEntity);
    }

    interface Model extends IDefaultModel<AddEolOrderDataModel> {

        void loadSeries(ExecuteConsumer<AddEolOrderDataModel> consumer);

        void loadModel(String series, ExecuteConsumer<AddEolOrderDataModel> consumer);

        void loadEcuSeries(ExecuteConsumer<AddEolOrderDataModel> consumer);

        void loadEcuModel(String ecuSeries, ExecuteConsumer<AddEolOrderDataModel> consumer);

        void loadEcuName(String ecuModel, ExecuteConsumer<AddEolOrderDataModel> consumer);

        void addEolOrder(AddEolOrderEntity addEolOrderEntity, ExecuteConsumer<AddEolOrderDataModel> consumer);
    }
}
