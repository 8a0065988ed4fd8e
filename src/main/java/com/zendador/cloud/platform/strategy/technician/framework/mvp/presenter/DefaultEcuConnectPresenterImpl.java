package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultEcuConnectModelImpl;

import io.reactivex.Observable;

/**
 * The ECU connect presenter: the CAN resistances and the connection. A connected ECU leads to the
 * diagnosis or the rewrite, a refused one shows its message.
 */
public class DefaultEcuConnectPresenterImpl<V extends IDefaultEcuConnectFunction.View>
        extends DefaultPresenter<V, IDefaultEcuConnectFunction.Model, CarBoxDataModel>
        implements IDefaultEcuConnectFunction.Presenter {

    protected enum TaskEnums {
        CONFIG,
        CAN_RESISTANCE,
        CONNECT_ECU,
    }

    protected DetectionType detectionType;
    protected boolean canResistance1;
    protected boolean canResistance2;

    @Override
    protected IDefaultEcuConnectFunction.Model onCreateModel(Context context) {
        return new DefaultEcuConnectModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.CAN_RESISTANCE.ordinal(),
                param -> Observable.create(emitter -> $model().enableCanResistance(canResistance1, canResistance2, emitter::onNext)),
                (view, model) -> { },
                IDefaultView::onError);

        restartableFirst(TaskEnums.CONNECT_ECU.ordinal(),
                param -> Observable.create(emitter -> $model().connectEcu((DetectionType) param[0], emitter::onNext)),
                (view, model) -> {
                    // read before the view shows the model: its observer clears the result once shown
                    boolean connected = model.isSuccessful();
                    view.onUpdateDataModel(model);
                    if (!connected) {
                        view.onCheckStatus(model);
                    } else if (detectionType == DetectionType.Rewrite) {
                        view.forwardRewrite();
                    } else {
                        view.forwardDiagnose();
                    }
                },
                IDefaultView::onError);

        restartableFirst(TaskEnums.CONFIG.ordinal(),
                param -> Observable.create(emitter -> $model().loadEcuInfos(emitter::onNext)),
                this::onConfigured,
                IDefaultView::onError);
    }

    /** The box's ECUs are known (or could not be read). */
    protected void onConfigured(V view, CarBoxDataModel model) {
        view.onUpdateDataModel(model);
    }

    @Override
    public void config() {
        start(TaskEnums.CONFIG.ordinal());
    }

    @Override
    public void enableCanResistance1(boolean enable) {
        canResistance1 = enable;
        start(TaskEnums.CAN_RESISTANCE.ordinal());
    }

    @Override
    public void enableCanResistance2(boolean enable) {
        canResistance2 = enable;
        start(TaskEnums.CAN_RESISTANCE.ordinal());
    }

    @Override
    public void connectEcu(DetectionType detectionType) {
        this.detectionType = detectionType;
        start(TaskEnums.CONNECT_ECU.ordinal(), detectionType);
    }
}
