/*
 * Presenter that runs the VIN check as a restartable task keyed by the ordinal of
 * TaskEnums.CHECK_VIN. The model is created per context, and results are routed to the view.
 */
package com.privobex.fenretec_sdk.ui.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.privobex.fenretec_sdk.ui.framework.datamodel.VerifyCarModelDataModel;
import com.privobex.fenretec_sdk.ui.framework.mvp.function.IVerifyModelFunction;
import com.privobex.fenretec_sdk.ui.framework.mvp.model.FenreTecVerifyCarModelImpl;

import io.reactivex.Observable;

public class FenreTecVerifyCarModelPresenterImpl extends DefaultPresenter<IVerifyModelFunction.View,
        IVerifyModelFunction.Model,
        VerifyCarModelDataModel>  implements IVerifyModelFunction.Presenter {
    @Override
    protected IVerifyModelFunction.Model onCreateModel(Context context) {
        return new FenreTecVerifyCarModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // The task factory reads the VIN from the first start argument.
        restartableFirst(TaskEnums.CHECK_VIN.ordinal(), os -> {
            String vin = (String) os[0];
            // Bridges the model's callback into an RxJava Observable by forwarding each delivered
            // data model to onNext.
            return Observable.create(emitter -> $model().checkVin(vin,emitter::onNext));
        }, (view, dataModel) -> {
            // Both outcomes show vehicle info; only a failed request also shows the message as a
            // tip and dismisses progress.
            if (dataModel.isSuccessful()) {
                view.showVehicleInfo(dataModel);
            } else {
                view.showVehicleInfo(dataModel);
                getUiHelper().showTips(dataModel.getMessage());
                getUiHelper().dismissProgress();
            }
        });
    }

    @Override
    public void checkVin(String vin) {
        // The VIN must be the first argument, because the factory casts os[0] to String.
        start(TaskEnums.CHECK_VIN.ordinal(), vin);
    }

    /**
     * Task ids are ordinals, so reordering constants changes which task an id starts.
     */
    protected enum TaskEnums{
        CHECK_VIN;
    }
}
