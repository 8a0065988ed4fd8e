package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuSelectEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;

import com.zendador.sdk.rxbus.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * ECU connect by assembly: the series of the box's ECUs, then the models of the chosen series,
 * then the protocols of the chosen model. Each choice comes as an EcuSelectEvent.
 */
public class DefaultAssemblyEcuConnectPresenterImpl
        extends DefaultEcuConnectPresenterImpl<IDefaultEcuConnectFunction.View.Assembly> {

    private String series;

    @Override
    protected void onRegisterEvent() {
        super.onRegisterEvent();
        EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_SERIES).register(this, selected -> {
            series = selected;
            $model().select("series", selected);
            List<String> models = keys(tree().getDefaultNode(selected));
            if (getView() != null) getView().onShowModelList(models);
        });
        EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_MODEL).register(this, selected -> {
            $model().select("model", selected);
            List<String> protocols = keys(tree().getDefaultNode(series).getDefaultNode(selected));
            if (getView() != null) getView().onShowProtocolList(protocols);
        });
        EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_PROTOCOL).register(this, selected -> $model().select("protocol", selected));
    }

    @Override
    protected void onUnregisterEvent() {
        BusProvider.getInstance().unregister(this);
        super.onUnregisterEvent();
    }

    private NodeModel tree() {
        NodeModel node = $model().getController().$model().getSelectNode();
        return node == null ? new NodeModel() : node;
    }

    private static List<String> keys(NodeModel node) {
        List<String> keys = node == null ? null : node.getKeys();
        return keys == null ? new ArrayList<>() : new ArrayList<>(keys);
    }

    @Override
    protected void onConfigured(IDefaultEcuConnectFunction.View.Assembly view, CarBoxDataModel model) {
        super.onConfigured(view, model);
        view.onShowSeriesList(keys(model.getSelectNode()));
    }
}
