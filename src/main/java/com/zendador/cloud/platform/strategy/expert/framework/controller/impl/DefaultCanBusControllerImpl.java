/*
 * Drives a CAN bus monitoring session against the remote side and keeps the bound CanBusDataModel
 * in step with it. Opening and closing a channel each send a message, update the opened and paused
 * state from the reply, and pass the emitted model through a SupportDataModelFunc to the shared
 * DefaultCanBusControllerDelegate. Pausing and tab changes are sent without waiting for a reply
 * and update local state at once. The opened flag ties these together: openCanChannel sets it,
 * closeCanChannel clears it, and prepareReturn refuses to leave while it is set.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCanBusControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.expert.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(CanBusDataModel.class)
@RequiresRoleModule(power = PowerType.Can)
@Controller(name = "canBusController")
public class DefaultCanBusControllerImpl extends DefaultController<CanBusDataModel>
        implements RmiCanBusController {

    /**
     * Created once with this controller and returned by getDelegate, so the transform steps below
     * and any caller of getDelegate share one delegate instance.
     */
    protected DefaultCanBusControllerDelegate mDelegate = new DefaultCanBusControllerDelegate(this);

    @Override
    public DataModelObservable<CanBusDataModel> openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud) {
        return DataModelObservable.<CanBusDataModel>put(emitter -> {
            // Local fields are set before the request goes out, so the model already shows the
            // requested channel and baud and is unpaused even if the open later fails.
            $model().setPaused(false);
            $model().setCanIndex(channel.getChannelId());
            $model().setBaud(baud.getBaud());

            // A separate model carries only the channel id and baud to the remote side, keeping
            // the rest of the local state out of the message.
            CanBusDataModel model = new CanBusDataModel();
            model.setCanIndex(channel.getChannelId());
            model.setBaud(baud.getBaud());

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                    new CanBusControllerHandler.Methods.OpenCanChannelMethod(model)).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(CanBusDataModel entity) {
                    // hasOnceOpened is set true only here and never cleared in this class;
                    // closeCanChannel resets opened but leaves it, so it records that some open
                    // succeeded.
                    if (entity.isSuccessful()) {
                        $model().setOpened(true);
                        $model().setHasOnceOpened(true);
                    } else {
                        $model().setOpened(false);
                    }
                    $model().setResult(entity);
                    // The alert flag mirrors failure; for example, a reply with successful false
                    // leaves opened false and raises an alert.
                    $model().setMessageAlert(!entity.isSuccessful());

                    emitter.onNext($model());
                }
            });
        }).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                mDelegate.acceptStartCanChannel(model);
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> closeCanChannel() {
        return DataModelObservable.<CanBusDataModel>put(emitter -> {
            // Paused is set before sending, and opened is cleared on any reply, successful or not,
            // so a failed close still shows the channel as closed.
            $model().setPaused(true);

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                    new CanBusControllerHandler.Methods.CloseCanChannelMethod()).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(CanBusDataModel entity) {
                    $model().setOpened(false);
                    $model().setResult(entity);
                    $model().setMessageAlert(!entity.isSuccessful());

                    emitter.onNext($model());
                }
            });
        }).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                mDelegate.acceptCloseCanChannel(model);
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> prepareReturn() {
        return DataModelObservable.<CanBusDataModel>put(emitter -> {
            // Leaving is blocked while a channel is open: the model is emitted as an unsuccessful
            // alert carrying a localized tip, and the success path below is skipped.
            if ($model().isOpened()) {
                $model().setMessage(getContext().getString(R.string.detection_can_data_tips_without_close_can_channel));
                $model().setSuccessful(false);
                $model().setMessageType(DataModel.MessageType.Alert);
                emitter.onNext($model());
                return;
            }
            $model().setSuccessful(true);
            $model().setMessageType(DataModel.MessageType.Null);
            emitter.onNext($model());
        });
    }

    @Override
    public MutableObservable<List<String>> getCanMonitorResult() {
        // Emits a single empty list; no monitor data is gathered here.
        return MutableObservable.create(emitter -> emitter.onNext(new ArrayList<>()));
    }

    @Override
    public DataModelObservable<CanBusDataModel> pauseDisplaying(boolean flag) {
        return DataModelObservable.<CanBusDataModel>put(emitter -> {
            CanBusMsg.PauseDisplaying msg = new CanBusMsg.PauseDisplaying();
            msg.flag = flag;
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                    new CanBusControllerHandler.Methods.PauseDisplayingMethod(msg)).get();
            // Sent without a callback, so the local paused flag and success are set immediately
            // and do not depend on the remote side acknowledging the change.
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);

            $model().setSuccessful(true);
            $model().setPaused(flag);
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> changeTab(Integer tabIndex) {
        return DataModelObservable.<CanBusDataModel>put(emitter -> {
            $model().setSelectedTab(tabIndex);
            $model().setSuccessful(true);

            RemoteAgency remoteAgency = RemoteAgency.getInstance();
            // In remote meeting mode the tab change stays local: selectedTab and successful are
            // still updated and emitted, but no ChangeTab message is sent.
            if (!remoteAgency.isRemoteMeetingMode()) {
                CanBusMsg.ChangeTab msg = new CanBusMsg.ChangeTab();
                msg.index = tabIndex;

                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                        new CanBusControllerHandler.Methods.ChangeTabMethod(msg)).get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }

            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> getSelectedDbcFile() {
        return null;
    }

    @Override
    public ControllerDelegate getDelegate() {
        return mDelegate;
    }
}
