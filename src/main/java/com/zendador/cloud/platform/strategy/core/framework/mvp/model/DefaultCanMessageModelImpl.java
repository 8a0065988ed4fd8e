package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.dao.CanMessageTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanMessageFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the CAN message page: the frames to send are kept, in order, in the local table;
 * sending goes through the injected controller.
 */
public class DefaultCanMessageModelImpl extends DefaultModel<CanMessageDataModel> implements IDefaultCanMessageFunction.Model {

    @ControllerInject(name = RmiCanMessageController.ControllerName)
    protected RmiCanMessageController controller;

    public DefaultCanMessageModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCanMessageController getController() {
        return controller;
    }

    @Override
    public void importCanMessage(List<CanSendDataInfoEntity> messages, ExecuteConsumer<CanMessageDataModel> consumer) {
        CanMessageDataModel model = getController().$model();
        if (messages != null) {
            for (CanSendDataInfoEntity message : messages) {
                CanMessageTableDao.get().save(message);
            }
        }
        model.setSuccessful(messages != null && !messages.isEmpty());
        accept(consumer, model);
    }

    /** The stored frames in their order. */
    @Override
    public void list(ExecuteConsumer<CanMessageDataModel> consumer) {
        CanMessageDataModel model = getController().$model();
        List<CanMessageInfoEntity> infos = new ArrayList<>();
        List<CanSendDataInfoEntity> stored = CanMessageTableDao.get().queryByOrder();
        if (stored != null) {
            for (CanSendDataInfoEntity entity : stored) {
                CanMessageInfoEntity info = new CanMessageInfoEntity();
                info.frameFormat = entity.getFrameFormat();
                info.frameType = entity.getFrameType();
                info.canId = entity.getCanId();
                info.canData = entity.getCanData();
                infos.add(info);
            }
        }
        model.setInfos(infos);
        model.setSendData(stored);
        model.setSuccessful(true);
        accept(consumer, model);
    }

    @Override
    public void saveOrUpdate(CanSendDataInfoEntity message, ExecuteConsumer<CanMessageDataModel> consumer) {
        CanMessageDataModel model = getController().$model();
        model.setSuccessful(CanMessageTableDao.get().save(message) > 0);
        accept(consumer, model);
    }

    @Override
    public void delete(List<CanSendDataInfoEntity> messages, ExecuteConsumer<CanMessageDataModel> consumer) {
        CanMessageDataModel model = getController().$model();
        if (messages != null && !messages.isEmpty()) {
            CanMessageTableDao.get().delete(messages);
        }
        model.setSuccessful(true);
        accept(consumer, model);
    }

    @Override
    public void moveUp(CanSendDataInfoEntity message, ExecuteConsumer<CanMessageDataModel> consumer) {
        CanMessageDataModel model = getController().$model();
        model.setSuccessful(CanMessageTableDao.get().moveUp(message) > 0);
        accept(consumer, model);
    }

    @Override
    public void moveDown(CanSendDataInfoEntity message, ExecuteConsumer<CanMessageDataModel> consumer) {
        CanMessageDataModel model = getController().$model();
        model.setSuccessful(CanMessageTableDao.get().moveDown(message) > 0);
        accept(consumer, model);
    }

    /** Sends the frames; while the box sends them the data model says so (sending). */
    @Override
    public void sendCanMessage(int selectedChannel, int selectedBaud, int interval, List<CanMessageInfoEntity> messages,
                               ExecuteConsumer<CanMessageDataModel> consumer) {
        getController().sendCanMessage(selectedChannel, selectedBaud, interval, messages).execute(model -> {
            model.setSending(model.isSuccessful());
            consumer.accept(model);
        });
    }

    @Override
    public void stopSendCanMessage(boolean showToast, ExecuteConsumer<CanMessageDataModel> consumer) {
        getController().stopSendCanMessage().execute(model -> {
            model.setSending(false);
            consumer.accept(model);
        });
    }

    private static void accept(ExecuteConsumer<CanMessageDataModel> consumer, CanMessageDataModel model) {
        try {
            consumer.accept(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
