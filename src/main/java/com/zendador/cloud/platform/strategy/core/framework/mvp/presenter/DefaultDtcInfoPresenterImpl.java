/*
 * Drives the trouble-code screen: it loads which code types can be read or cleared for the
 * vehicle's style, reads codes or freeze frames for a chosen type and clears codes. Bus events and
 * direct calls both end in readDtc or clearDtc. Reads run as tasks keyed by TaskEnums ordinals,
 * and their results go to the view. Clears call the model directly. currentDtcType is shared
 * state: readDtc sets it before starting a task, the result handlers label their output with it,
 * and clearDtc uses it to decide whether the visible list should be emptied. initDtcTypes must
 * finish before obtainClearOperations returns anything but an empty list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDtcInfoBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.sdk.rxbus.BusProvider;

import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultDtcInfoPresenterImpl
        extends DefaultPresenter<IDefaultDtcInfoFunction.View, IDefaultDtcInfoFunction.Model, DtcInfoDataModel>
        implements IDefaultDtcInfoFunction.Presenter {

    /**
     * Maps each code type to the types offered as clear operations for it, filled by the
     * INIT_DTC_TYPES task from dtcStyle.
     */
    protected Map<DtcType, List<DtcType>> dtcActionsMap;
    protected List<DtcType> readDtcTypes;
    protected DtcType currentDtcType;

    /**
     * Style string read once in onCreate. It stays null if the lookup throws, and it is passed as
     * is to DtcOperationHelper.
     */
    protected String dtcStyle;
    /**
     * Timestamps in milliseconds of the last accepted read and clear event. Both start at 0, so
     * the first event of each kind always passes the 1500 ms gate.
     */
    private long readTime;
    private long clearTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure here is only printed, so the presenter still starts with dtcStyle unset.
            dtcStyle = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getDtcStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRegisterEvent() {
        DtcInfoEvent.readDtcInfo().register(this, dtcType -> {
            // Accepts an event only if more than 1500 ms have passed since the last accepted one.
            // For example, with readTime 10000, an event at 11000 is ignored (10000 < 9500 is
            // false) and one at 11600 runs.
            if (readTime < System.currentTimeMillis() - 1500L) {
                readTime = System.currentTimeMillis();
                getUiHelper().showProgress();
                readDtc(dtcType);
            }
        });
        DtcInfoEvent.clearDtcInfo().register(this, dtcType -> {
            if (clearTime < System.currentTimeMillis() - 1500L) {
                clearTime = System.currentTimeMillis();
                getUiHelper().showProgress();
                clearDtc(dtcType);
            }
        });
    }

    @Override
    protected void onUnregisterEvent() {
        // Removes both event handlers registered above for this presenter.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected DefaultDtcInfoModelImpl onCreateModel(Context context) {
        return new DefaultDtcInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        // Builds the type lists on demand when initDtcTypes starts this task, then hands the read
        // list to the view.
        restartableFirst(
                TaskEnums.INIT_DTC_TYPES.ordinal(),
                (Factory<Observable<List<DtcType>>>) os -> Observable.create(emitter -> {
                    // The action map, read list and clear list all come from the same dtcStyle, so
                    // they stay consistent with one another.
                    dtcActionsMap = DtcOperationHelper.getCurrentDtcActionsMap(dtcStyle);
                    List<DtcType> readDtcList = DtcOperationHelper.getReadDtcTypes(dtcStyle);
                    List<DtcType> clearDtcList = DtcOperationHelper.getClearDtcTypes(dtcStyle);
                    $model().initDtcType(readDtcList, clearDtcList);
                    // Keeps a separate copy of the read list, so the list held by the presenter is
                    // not the one returned by the helper.
                    readDtcTypes = new ArrayList<>();
                    readDtcTypes.addAll(readDtcList);
                    // The first read type becomes the default, so the no-argument readDtc has a
                    // target. With an empty list currentDtcType stays null and readDtc does
                    // nothing.
                    if(!Check.isEmpty(readDtcTypes)) {
                        currentDtcType = readDtcTypes.get(0);
                    }
                    emitter.onNext(readDtcTypes);
                    emitter.onComplete();
                }),
                (BiConsumer<IDefaultDtcInfoFunction.View, List<DtcType>>) (view, dtcTypes) -> {
                    // Closes the progress indicator opened by initDtcTypes.
                    getUiHelper().dismissProgress();
                    view.showDtcTypes(dtcTypes);
                }
        );

        restartableFirst(
                TaskEnums.READ_FREEZE_FRAME.ordinal(),
                os -> Observable.create(emitter -> $model().readFreezeFrame((DtcType) os[0], emitter::onNext)),
                (view, model) -> {
                    List<DtcInfoEntity> entities = model.getDtcItems();
                    // Codes came back empty even though raw source data exists. The result is then
                    // turned into a failed result with a permission-level alert, rather than being
                    // shown as "no codes".
                    if (Check.isEmpty(entities) && !Check.isEmpty(model.getSource())) {
                        model.setMessage(getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                        model.setMessageType(DataModel.MessageType.Alert);
                        model.setSuccessful(false);
                    }

                    // The result is labelled with currentDtcType, which readDtc set just before
                    // starting this task.
                    view.showDtcInfo(currentDtcType, entities);
                    view.onUpdateDataModel(model);
                }
        );

        restartableFirst(
                TaskEnums.READ_DTC.ordinal(),
                os -> Observable.create(emitter -> $model().readDtc((DtcType) os[0], emitter::onNext)),
                (view, model) -> {
                    List<DtcInfoEntity> entities = model.getDtcItems();
                    // Same rule as the freeze-frame result: empty codes with non-empty source data
                    // become a failed result with a permission alert.
                    if (Check.isEmpty(entities) && !Check.isEmpty(model.getSource())) {
                        model.setMessage(getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                        model.setMessageType(DataModel.MessageType.Alert);
                        model.setSuccessful(false);
                    }

                    view.showDtcInfo(currentDtcType, entities);
                    view.onUpdateDataModel(model);
                }
        );
    }

    @Override
    public void initDtcTypes() {
        getUiHelper().showProgress();
        start(TaskEnums.INIT_DTC_TYPES.ordinal());
    }

    @Override
    public List<DtcType> obtainClearOperations(DtcType dtcType) {
        // Before initDtcTypes has filled the map, or when the style yields no actions, callers get
        // a new empty list.
        if (Check.isEmpty(dtcActionsMap)) {
            return new ArrayList<>();
        }
        return dtcActionsMap.get(dtcType);
    }

    @Override
    public void readDtc() {
        // Re-reads the type last set by readDtc or by initialisation. It does nothing until one
        // exists.
        if (currentDtcType != null) {
            readDtc(currentDtcType);
        }
    }

    /**
     * Clears codes of the given type through the model and reports the result to the view. A null
     * type is ignored.
     */
    protected void clearDtc(DtcType dtcType) {
        if(dtcType != null) {
            UmengBehaviorCollector.create(getContext()).setBehavior(IDtcInfoBehaviorHandler.Clear.create(dtcType)).exec();
            getUiHelper().showProgress();
            $model().clearDtc(dtcType, model -> {
                getUiHelper().dismissProgress();
                // The shown list is emptied only when the clear succeeded and it targeted the type
                // currently on screen. Clearing another type leaves the displayed codes as they
                // are.
                if (model.isSuccessful() && dtcType == currentDtcType) {
                    model.setDtcItems(null);
                    getViewType().showDtcInfo(dtcType, new ArrayList<>());
                }
                // The data model is forwarded whether or not the clear succeeded, so the view sees
                // failure messages too.
                getViewType().onUpdateDataModel(model);
            });
        }
    }

    protected void readDtc(DtcType dtcType) {
        UmengBehaviorCollector.create(getContext()).setBehavior(IDtcInfoBehaviorHandler.Read.create(dtcType)).exec();
        // Set before the task starts, because the task's result handler reads currentDtcType to
        // label its output.
        currentDtcType = dtcType;
        getUiHelper().showProgress();
        // Type D is routed to the freeze-frame task. Every other type goes through the ordinary
        // code-reading task.
        if (currentDtcType == DtcType.D) {
            start(TaskEnums.READ_FREEZE_FRAME.ordinal(), dtcType);
        } else {
            start(TaskEnums.READ_DTC.ordinal(), dtcType);
        }
    }

    protected enum TaskEnums {
        INIT_DTC_TYPES,
        READ_FREEZE_FRAME,
        READ_DTC
    }
}
