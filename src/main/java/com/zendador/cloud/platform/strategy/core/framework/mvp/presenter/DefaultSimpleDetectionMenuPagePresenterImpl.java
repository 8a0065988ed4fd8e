/*
 * Runs a detection menu page: it loads ECU box data and the menu entries through the model, and
 * turns menu selections into navigation. Selections arrive either through startEnter or as
 * ForwardMenuEvent MENU_ITEM events on the bus, which reach forwardMenu while the subscription is
 * registered. Both paths start a task that asks the model to resolve the URL; on success the
 * resolved view name is reported to the Umeng collector and then opened with RouterWrapper. Tasks
 * are registered under TaskEnums ordinals and started by the same ordinals.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.ForwardMenuEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultSimpleDetectionMenuPageModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.IDetectionPageMenuBehaviorHandler;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;

public class DefaultSimpleDetectionMenuPagePresenterImpl extends DefaultPresenter<IDefaultSimpleDetectionMenuPageFunction.View, IDefaultSimpleDetectionMenuPageFunction.Model, MenuInfoDataModel>
                                                         implements IDefaultSimpleDetectionMenuPageFunction.Presenter {

    protected enum TaskEnums{
        CHECK_ECU_INFO,
        INIT_MENU_INFOS,
        FORWARD_MENU_ITEM,
        START_ENTER
    }

    @Override
    protected IDefaultSimpleDetectionMenuPageFunction.Model onCreateModel(Context context) {
        return new DefaultSimpleDetectionMenuPageModelImpl(context);
    }

    @Override
    protected void onRegisterEvent() {
        // The bus subscription lives between onRegisterEvent and onUnregisterEvent, and is removed
        // by unregistering this presenter object from the bus.
        ForwardMenuEvent.create(ForwardMenuEvent.Type.MENU_ITEM)
            .register(this, this::forwardMenu);
    }

    @Override
    protected void onUnregisterEvent() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.CHECK_ECU_INFO.ordinal(),
            os -> Observable.create(emitter -> $model().checkEcuInfo(emitter::onNext)),
            IDefaultSimpleDetectionMenuPageFunction.View::onShowCarBoxData
        );

        restartableFirst(TaskEnums.INIT_MENU_INFOS.ordinal(),
            os -> Observable.create(emitter -> $model().initMenuInfos(emitter::onNext)),
            (view, model) -> view.onShowMenuInfos(model.getMenuInfos())
        );

        // The first start argument is cast to String and used as the URL, so callers must pass one
        // String; starting without an argument fails when the producer runs.
        restartableFirst(TaskEnums.FORWARD_MENU_ITEM.ordinal(),
            os -> {
                String outUrl = (String) os[0];
                return Observable.create(emitter -> $model().forward(outUrl, emitter::onNext));
            },
            (view, model) -> {
                // Success is captured before the view receives the model, and navigation then uses
                // the model's view name rather than the URL that was passed in.
                boolean successful = model.isSuccessful();
                view.onUpdateDataModel(model);
                if (successful) {
                    onForwardMenuItem(model.getViewName());
                }
            }
        );

        // START_ENTER repeats the FORWARD_MENU_ITEM pipeline under its own task id, so an entry
        // started from the page and one forwarded by a bus event run as separate tasks.
        restartableFirst(TaskEnums.START_ENTER.ordinal(),
            os -> {
                String outUrl = (String) os[0];
                return Observable.create(emitter -> $model().forward(outUrl, emitter::onNext));
            },
            (view, model) -> {
                boolean successful = model.isSuccessful();
                view.onUpdateDataModel(model);
                if (successful) {
                    onForwardMenuItem(model.getViewName());
                }
            }
        );
    }

    @Override
    public void checkEcuInfo() {
        start(TaskEnums.CHECK_ECU_INFO.ordinal());
    }

    @Override
    public void initMenuInfos() {
        start(TaskEnums.INIT_MENU_INFOS.ordinal());
    }

    @Override
    public void startEnter(String outUrl) {
        start(TaskEnums.START_ENTER.ordinal(), outUrl);
    }


    /**
     * Bus event handler: the registered event delivers the router URL as a String, which becomes
     * the task argument.
     */
    public void forwardMenu(String routerUrl) {
        start(TaskEnums.FORWARD_MENU_ITEM.ordinal(), routerUrl);
    }

    protected void onForwardMenuItem(String routerUrl) {
        // The analytics behavior depends on the configured detection type: Diagnosis reports a
        // diagnosis forward, every other type a rewrite forward; the activity is started after the
        // report in both cases.
        if (ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Diagnosis) {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(IDetectionPageMenuBehaviorHandler.DiagnosisMenuForward.create(routerUrl))
                    .exec();
        } else {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(IDetectionPageMenuBehaviorHandler.RewriteMenuForward.create(routerUrl))
                    .exec();
        }
        RouterWrapper.startActivity(getContext(), routerUrl);
    }
}
