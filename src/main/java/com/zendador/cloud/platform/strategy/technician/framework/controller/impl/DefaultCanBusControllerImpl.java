package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.CanMonitorInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCanBusControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableOnSubscribe;

/**
 * The CAN bus of the car box: opens and closes a channel at a baud rate, reads the frames the box
 * monitors (as "time,type,canId,data" lines, only the filtered ids while a filter is on, none
 * while the display is paused) and keeps the page, pause and DBC file state.
 */
@Controller(name = "canBusController")
@RequiresDataModel(CanBusDataModel.class)
@RequiresRoleModule(power = PowerType.EngineCar)
public class DefaultCanBusControllerImpl extends AbstractDetectionController<CanBusDataModel>
        implements RmiCanBusController {

    /** Records each channel's opening and the frames read (the data playback's CAN files), as the VHG controller does. */
    protected DefaultCanBusControllerDelegate mDelegate = new DefaultCanBusControllerDelegate(this);

    @Override
    public ControllerDelegate getDelegate() {
        return mDelegate;
    }

    private DataModelObservable<CanBusDataModel> current() {
        return DataModelObservable.<CanBusDataModel>put(emitter -> {
            CanBusDataModel model = $model();
            model.setSuccessful(true);
            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    private RemoteConversationFunc<CanBusDataModel> remote(final BaseControllerMethod method) {
        return new RemoteConversationFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        };
    }

    @Override
    public DataModelObservable<CanBusDataModel> changeTab(Integer position) {
        $model().setSelectedTab(position);
        return current().transform(remote(new CanBusControllerHandler.Methods.ChangeTabMethod($model())));
    }

    @Override
    public DataModelObservable<CanBusDataModel> prepareReturn() {
        return $model().isOpened() ? closeCanChannel() : current();
    }

    @Override
    public DataModelObservable<CanBusDataModel> pauseDisplaying(boolean isPause) {
        $model().setPaused(isPause);
        return current().transform(remote(new CanBusControllerHandler.Methods.PauseDisplayingMethod($model())));
    }

    @Override
    public DataModelObservable<CanBusDataModel> openCanChannel(final CanBusType.Channel channel, final CanBusType.Baud baud) {
        return DataModelObservable.<CanBusDataModel>put(emitter ->
                $carbox().getCanBusAction().openCanChannel(channel, baud).execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                    @Override
                    public void onSuccessful(JsonResult result) {
                        super.onSuccessful(result);
                        CanBusDataModel model = $model();
                        model.setOpened(true);
                        model.setHasOnceOpened(true);
                        model.setPaused(false);
                        model.setCanIndex(channel.ordinal());
                        model.setBaud(baud.ordinal());
                    }
                })
        ).transform(new RemoteConversationFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new CanBusControllerHandler.Methods.OpenCanChannelMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                mDelegate.acceptStartCanChannel(model);
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> closeCanChannel() {
        return DataModelObservable.<CanBusDataModel>put(emitter ->
                $carbox().getCanBusAction().closeCanChannel().execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                    @Override
                    public void onSuccessful(JsonResult result) {
                        super.onSuccessful(result);
                        $model().setOpened(false);
                    }
                })
        ).transform(new RemoteConversationFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new CanBusControllerHandler.Methods.CloseCanChannelMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                mDelegate.acceptCloseCanChannel(model);
            }
        });
    }

    @Override
    public MutableObservable<List<String>> getCanMonitorResult() {
        return MutableObservable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            List<String> lines = new ArrayList<>();
            if (!$model().isPaused()) {
                CanMonitorInfoJsonResult result = $carbox().getCanBusAction().readCanData().execute();
                List<String> filterIds = filterIds();
                if (result != null && result.enOK && result.infos != null) {
                    for (CanMonitorInfoEntity frame : result.infos) {
                        if (filterIds.isEmpty() || filterIds.contains(frame.canId)) {
                            lines.add(frame.time + "," + frame.type + "," + frame.canId + "," + frame.data);
                        }
                    }
                }
                mDelegate.acceptRecording(lines);
            }
            emitter.onNext(lines);
            emitter.onComplete();
        });
    }

    /** The CAN ids the filter page has switched on; none when no filter is on. */
    private List<String> filterIds() {
        RmiCanFilterController filter = (RmiCanFilterController) ControllerSupportWrapper.getController(RmiCanFilterController.ControllerName);
        List<String> ids = filter == null ? null : filter.$model().getCanFilterIds();
        return ids == null ? new ArrayList<>() : ids;
    }

    @Override
    public DataModelObservable<CanBusDataModel> getSelectedDbcFile() {
        return current().transform(remote(new CanBusControllerHandler.Methods.GetSelectedDbcFileMethod()));
    }
}
