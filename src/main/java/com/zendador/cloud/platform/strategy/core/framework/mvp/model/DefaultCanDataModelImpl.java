package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.tools.CanBusDataParseTools;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanDbcFileController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Model of the CAN data page: opens and closes the CAN channel, reads the frames the box monitors
 * and turns them into rows (raw frames, or one row per CAN id for the DBC view).
 */
public class DefaultCanDataModelImpl extends DefaultModel<CanBusDataModel> implements IDefaultCanDataFunction.Model {

    @ControllerInject(name = RmiCanBusController.ControllerName)
    protected RmiCanBusController controller;

    @ControllerInject(name = RmiCanDbcFileController.ControllerName)
    protected RmiCanDbcFileController dbcFileController;

    public DefaultCanDataModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCanBusController getController() {
        return controller;
    }

    @Override
    public void getCanMonitorResult(ExecuteConsumer<List<String>> consumer) {
        getController().getCanMonitorResult().execute(consumer);
    }

    @Override
    public void parseCanData(List<String> data, ExecuteConsumer<List<CanMonitorInfoEntity>> consumer) {
        accept(consumer, CanBusDataParseTools.parseCanMonitorData(data));
    }

    /** One row per CAN id, holding its latest frame, in the order the ids first came. */
    @Override
    public void parseDbcData(List<String> data, ExecuteConsumer<List<CanDbcDataInfoEntity>> consumer) {
        Map<String, CanDbcDataInfoEntity> rows = new LinkedHashMap<>();
        for (CanMonitorInfoEntity frame : CanBusDataParseTools.parseCanMonitorData(data)) {
            CanDbcDataInfoEntity row = rows.get(frame.canId);
            if (row == null) {
                row = new CanDbcDataInfoEntity();
                rows.put(frame.canId, row);
            }
            row.parent = frame;
        }
        accept(consumer, new ArrayList<>(rows.values()));
    }

    @Override
    public void openCanChannel(CanBusType.Channel channelValues, CanBusType.Baud baudValues, ExecuteConsumer<CanBusDataModel> consumer) {
        getController().openCanChannel(channelValues, baudValues).execute(consumer);
    }

    @Override
    public void closeCanChannel(ExecuteConsumer<CanBusDataModel> consumer) {
        getController().closeCanChannel().execute(consumer);
    }

    /** Chooses the DBC file by its name and the MD5 of its content. */
    @Override
    public void selectDbcFile(String path, ExecuteConsumer<CanBusDataModel> consumer) {
        File file = new File(path);
        dbcFileController.selectDbcFile(file.getName(), md5(file)).execute(consumer);
    }

    @Override
    public void pauseDisplaying(boolean pause, ExecuteConsumer<CanBusDataModel> consumer) {
        getController().pauseDisplaying(pause).execute(consumer);
    }

    @Override
    public void changeTab(int position) {
        getController().changeTab(position).execute();
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static <T> void accept(ExecuteConsumer<T> consumer, T value) {
        try {
            consumer.accept(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
