/*
 * Shows the details of a single trouble code. Loading a code by its string first resolves the
 * selected item. It then starts one of two follow-up tasks, chosen by whether the selected type is
 * D, to fetch freeze frames and extra data for that item id. Function info, fault phenomena and
 * parts are separate tasks, each started by its own public method and each rendering one bean.
 * Every task is keyed by a TaskEnums ordinal, and its arguments arrive in order as os[0].
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcItemModelImpl;

import io.reactivex.Observable;

public class DefaultDtcItemPresenterImpl
        extends DefaultPresenter<IDefaultDtcItemFunction.View, IDefaultDtcItemFunction.Model, DtcInfoDataModel>
        implements IDefaultDtcItemFunction.Presenter {

    @Override
    protected DefaultDtcItemModelImpl onCreateModel(Context context) {
        return new DefaultDtcItemModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        // Entry task. Its result decides which follow-up task runs, so the detail screen is filled
        // in two stages.
        restartableFirst(
                TaskEnums.LOAD_DTC_ITEM.ordinal(),
                os -> Observable.create(emitter -> $model().loadDtcItem((String) os[0], emitter::onNext)),
                (view, model) -> {
                    DtcInfoEntity selectedItem;
                    // When nothing was resolved for the code, the view gets an empty entity plus
                    // an invalid-code alert instead of details.
                    if (model == null || (selectedItem = model.getSelectedItem()) == null) {
                        view.showDtcItem(new DtcInfoEntity());
                        String message = getContext().getString(R.string.dialog_message_invalid_dtc_code);
                        model.setSuccessful(false);
                        model.setMessage(message);
                        model.setMessageType(DataModel.MessageType.Alert);
                        view.onUpdateDataModel(model);
                    } else {
                        // The item's id, not the code string, keys the follow-up requests.
                        String itemId = selectedItem.id;
                        view.showDtcItemTitle(selectedItem.code);
                        // For a non-D type, the item is shown at once and the details are then
                        // selected. For type D, only the freeze-frame title is set from the item
                        // content, and the sub freeze frame is read.
                        if (model.getSelectedDtcType() != DtcType.D) {
                            view.showDtcItem(selectedItem);
                            start(TaskEnums.SELECT_DTC_ITEM.ordinal(), itemId);
                        } else {
                            view.setFreezeFrameTitle(selectedItem.content);
                            start(TaskEnums.READ_SUB_FREEZE_FRAME.ordinal(), itemId);
                        }
                    }
                }
        );

        restartableFirst(
                TaskEnums.SELECT_DTC_ITEM.ordinal(),
                os -> Observable.create(emitter -> $model().selectDtcItem((String) os[0], model -> {
                    // Emits the single result and completes, so each start of this task yields one
                    // update.
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> {
                    // Renders the same four parts as the READ_SUB_FREEZE_FRAME result, whichever
                    // path produced the data.
                    view.showDtcItem(model.getSelectedItem());
                    view.showFreezeFrameInfos(model.getFreezeFrames());
                    view.showXsetInfos(model.getXsets());
                    view.onUpdateDataModel(model);
                }
        );

        restartableFirst(
                TaskEnums.READ_SUB_FREEZE_FRAME.ordinal(),
                os -> Observable.create(emitter -> $model().readSubFreezeFrame((String) os[0], model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> {
                    view.showDtcItem(model.getSelectedItem());
                    view.showFreezeFrameInfos(model.getFreezeFrames());
                    view.showXsetInfos(model.getXsets());
                    view.onUpdateDataModel(model);
                }
        );
        // Takes no arguments: the model supplies the function data for whatever it currently
        // holds.
        restartableFirst(
                TaskEnums.DTC_FUNCTION.ordinal(),
                os -> Observable.create(emitter -> $model().getFunction(model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> view.showFunction(model.getDtcFunctionBean())
        );
        restartableFirst(
                TaskEnums.FAULT_PHENOMENA.ordinal(),
                os -> Observable.create(emitter -> $model().getFaultPhenomena((String) os[0], model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, dataModel) -> view.showFaultPhenomena(dataModel.getDtcFaultPhenomenaBean())
        );

        restartableFirst(
                TaskEnums.SHOW_PATRS.ordinal(),
                os -> Observable.create(emitter -> $model().getPartsList((String) os[0], model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, dataModel) -> view.showParts(dataModel.getPartsBean())
        );
    }

    @Override
    public void loadDtcItem(String code) {
        start(TaskEnums.LOAD_DTC_ITEM.ordinal(), code);
    }

    @Override
    public void closeItem(ExecuteConsumer<Void> closeCompleteCallback) {
        getUiHelper().showProgress();
        // The model's result is cleared before the caller is told that closing finished. The
        // callback always receives null.
        $model().closeItem(dataModel -> {
            dataModel.clearResult();
            closeCompleteCallback.accept(null);
        });
    }

    @Override
    public void getPartsList(String item) {
        // The item string is passed to the SHOW_PATRS task as os[0].
        start(TaskEnums.SHOW_PATRS.ordinal(), item);

    }

    @Override
    public void getFunction() {
        start(TaskEnums.DTC_FUNCTION.ordinal());
    }

    @Override
    public void getFaultPhenomena(String item) {
        start(TaskEnums.FAULT_PHENOMENA.ordinal(), item);
    }

    protected enum TaskEnums {
        LOAD_DTC_ITEM,
        SELECT_DTC_ITEM,
        READ_SUB_FREEZE_FRAME,
        SHOW_PATRS,
        DTC_FUNCTION,
        FAULT_PHENOMENA
    }
}
