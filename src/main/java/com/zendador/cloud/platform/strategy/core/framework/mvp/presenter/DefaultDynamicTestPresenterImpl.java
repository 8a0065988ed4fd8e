/*
 * Runs a dynamic test: it reads test info, switches the test term, applies a setting and answers
 * notifications, each as a task keyed by a TaskEnums ordinal. Applying a setting starts
 * notification polling first. The setting's result stops the polling again and, on success for
 * eligible client types, posts the start of the curve-chart test. Polling runs only for technician
 * clients, as a once-a-second interval held in mDisposable. Every stop, including the one in
 * onDestroy, also posts a dismiss-notification event.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDynamicTestModelImpl;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DefaultDynamicTestPresenterImpl
        extends DefaultPresenter<IDefaultDynamicTestFunction.View, IDefaultDynamicTestFunction.Model, DynamicTestDataModel>
        implements IDefaultDynamicTestFunction.Presenter {

    /**
     * The active polling subscription, or null when none is running. startGetNotification replaces
     * it, and stopGetNotification disposes and nulls it.
     */
    protected Disposable mDisposable;

    @Override
    protected IDefaultDynamicTestFunction.Model onCreateModel(Context context) {
        return new DefaultDynamicTestModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(
                TaskEnums.READ_TEST_INFOS.ordinal(),
                os -> Observable.create(emitter -> $model().readTestInfos(emitter::onNext)),
                (view, model) -> {
                    view.onShowTestInfos(model);
                    view.onUpdateDataModel(model);
                },
                IDefaultView::onError
        );
        restartableFirst(
                TaskEnums.CHANGE_TEST_TERM.ordinal(),
                os -> Observable.create(emitter -> $model().changeTestTerm((Integer) os[0], emitter::onNext)),
                (view, model) -> {
                    view.onUpdateDataModel(model);
                    view.onShowDynamicInfo(model.getSelectedTerm());
                },
                IDefaultView::onError
        );
        restartableFirst(
                TaskEnums.SETTING.ordinal(),
                os -> Observable.create(emitter -> $model().setting((DynamicInfoEntity) os[0], emitter::onNext)),
                (view, model) -> {
                    // Polling started in setting ends as soon as the setting result arrives,
                    // whether it succeeded or not.
                    stopGetNotification();

                    boolean isSuccess = model.isSuccessful();
                    String status = model.getStatus();

                    view.onUpdateDataModel(model);
                    view.onShowTestStatus(isSuccess, status);
                    if (isSuccess) {

                        ClientType clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);

                        // The chart start is posted for Expert clients, and for Technician clients
                        // outside remote mode, and in both cases only when no recording is in
                        // progress. Other client types never start it here.
                        if ((clientType == ClientType.Expert
                                || (clientType == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode()))
                                && !model.isRecording()) {
                            postStartEvent();
                        }

                    }
                },
                (view, throwable) -> {
                    // The error path also stops polling, so a failed setting does not leave the
                    // interval running.
                    stopGetNotification();
                    view.getUiHelper().showToastError(throwable.getMessage());
                }
        );
        restartableFirst(
                TaskEnums.POST_START_EVENT.ordinal(),
                os -> Observable.create(emitter -> $model().postStartCurveChartTestEvent(emitter::onNext)),
                (view, model) -> {
                    // Only a successful start request posts the chart start event. A failure goes
                    // to the view through the data model instead.
                    if (model.isSuccessful())
                        CurveChartTestEvent.start().post();
                    else
                        view.onUpdateDataModel(model);

                },
                IDefaultView::onError
        );
        restartableFirst(
                TaskEnums.GET_NOTIFICATION.ordinal(),
                os -> Observable.create(emitter -> $model().getNotification(emitter::onNext)),
                IDefaultDynamicTestFunction.View::showNotification,
                IDefaultView::onError
        );
        restartableFirst(
                TaskEnums.GET_NOTIFICATION_CALLBACK.ordinal(),
                os -> Observable.create(emitter -> $model().setNotificationCallback((Integer) os[0], (String) os[1], (Boolean) os[2], emitter::onNext)),
                (view, model) -> {
                    if (model.isDismissNotification())
                        view.dismissNotification();
                    if (!model.isSuccessful())
                        view.getUiHelper().showToastError(model.getMessage());
                },
                IDefaultView::onError
        );
    }

    @Override
    public void readTestInfos() {
        start(TaskEnums.READ_TEST_INFOS.ordinal());
    }

    @Override
    public void changeTestTerm(Integer selectedTerm) {
        start(TaskEnums.CHANGE_TEST_TERM.ordinal(), selectedTerm);
    }

    @Override
    public void setting(DynamicInfoEntity info) {
        // Polling begins before the setting task is started, so notifications raised while the
        // setting is applied can be fetched.
        startGetNotification();
        start(TaskEnums.SETTING.ordinal(), info);
    }

    @Override
    public void getNotification() {
        start(TaskEnums.GET_NOTIFICATION.ordinal());
    }

    @Override
    public void startGetNotification() {
        // Stops any earlier interval first, so at most one polling subscription is held in
        // mDisposable.
        stopGetNotification();

        ClientType clientType;
        try {
            // If the client type cannot be read, the method returns without polling.
            clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (clientType != ClientType.Technician)
            return;

        Log.i("NotificationLog", "startGetNotification");
        // Emits at once and then every second. Each tick starts the GET_NOTIFICATION task.
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe(
                        aLong -> getNotification(),
                        Throwable::printStackTrace
                );
    }

    @Override
    public void stopGetNotification() {
        // Posted on every call, even when no polling is active.
        DynamicTestEvent.dismissNotification().post();
        if (mDisposable != null) {
            Log.i("NotificationLog", "closeGetNotification");
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void setNotificationCallback(int notificationId, String option, boolean result) {
        start(TaskEnums.GET_NOTIFICATION_CALLBACK.ordinal(), notificationId, option, result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ensures the interval does not outlive the presenter.
        stopGetNotification();
    }

    protected void postStartEvent() {
        start(TaskEnums.POST_START_EVENT.ordinal());
    }

    protected enum TaskEnums {
        READ_TEST_INFOS,
        CHANGE_TEST_TERM,
        SETTING,
        POST_START_EVENT,
        GET_NOTIFICATION,
        GET_NOTIFICATION_CALLBACK
    }
}
