package com.zendador.cloud.platform.vhg.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.vhg.technician.framework.controller.RmiVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.nucleus.presenter.Factory;
import com.zendador.nucleus.presenter.RxPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/** A VHG curve chart test (parameter, dynamic): the test is entered first, by switching the VHG to diagnose mode. */
public interface IDefaultVHGCurveChartTestFunction {

    interface View<DM extends DefaultTestDataModel> extends IDefaultCurveChartTestFunction.View<DM> {

        /** The VHG was (or was not) switched to diagnose mode; the message is the VHG service's. */
        void enterSuccess(boolean isSuccessful, String message);
    }

    interface Presenter extends IDefaultCurveChartTestFunction.Presenter {

        void enter();

        /**
         * Registers the enter task under the id on a curve chart test presenter: the VHG connect
         * controller switches the vehicle's VHG to diagnose mode (an annual survey check leaves it in run
         * mode), and the view is told the result.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void addEnterTask(RxPresenter presenter, int id) {
            presenter.restartableFirst(id,
                    (Factory<Observable<VHGConnectDataModel>>) args -> ((RmiVHGConnectController) ControllerSupportWrapper
                            .getController(RmiVHGConnectController.ControllerName)).switchVHG().withScheduler().get(),
                    (BiConsumer<View<?>, VHGConnectDataModel>) (view, model) -> view.enterSuccess(model.isSuccessful(), model.getMessage()),
                    (BiConsumer<IDefaultView<?>, Throwable>) IDefaultView::onError);
        }
    }
}
