package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * OBD info on the technician's side (written from its interface, the expert's controller that calls it
 * and the OBD info DTC/base controllers): the menu holds one entry per DTC type the target ECU reads
 * (its classify is the type's name, which the DTC controller reads) and the parameter entry; each
 * model goes to the remote partner while an assistance is on.
 */
@RequiresDataModel(DefaultOBDInfoDataModel.class)
@Controller(name = "obdInfoController")
public class DefaultOBDInfoController extends AbstractDetectionController<DefaultOBDInfoDataModel>
        implements RmiDefaultOBDInfoController {

    @Override
    protected DefaultOBDInfoDataModel createModel() {
        DefaultOBDInfoDataModel dataModel = super.createModel();
        ClientFunctionMode clientFunctionMode;
        try {
            clientFunctionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            clientFunctionMode = ClientFunctionMode.Assembly;
        }
        dataModel.setClientFunctionMode(clientFunctionMode);
        dataModel.setDeviceType(DefaultOBDInfoDataModel.DeviceType.OBD);
        return dataModel;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
        return menus(ObdInfoControllerHandler.Methods.InitEcuListMethod::new);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
        return menus(ObdInfoControllerHandler.Methods.LoadMenuListMethod::new);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {
        $model().setDeviceType(deviceType);
        return send(Observable.just($model()), model -> {
            DefaultOBDInfoDataModel copy = new DefaultOBDInfoDataModel();
            copy.setDeviceType(model.getDeviceType());
            return new ObdInfoControllerHandler.Methods.SwitchDeviceMethod(copy);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo menuInfo) {
        DefaultOBDInfoDataModel model = $model();
        model.setCurrentMenu(menuInfo);
        model.setSuccessful(menuInfo != null);
        return send(Observable.just(model), m -> new ObdInfoControllerHandler.Methods.LoadModuleMethod(m.getCurrentMenu()));
    }

    /** The target ECU's menu: its readable DTC types, then the parameters. */
    private DataModelObservable<DefaultOBDInfoDataModel> menus(Function<DefaultOBDInfoDataModel, BaseControllerMethod> method) {
        return send(Observable.fromCallable(() -> {
            List<OBDInfoMenuInfo> menus = new ArrayList<>();
            DiagnoseEcuInfoCompat ecu = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            String dtcStyle = ecu == null ? null : ecu.getDtcStyle();
            if (dtcStyle != null && !dtcStyle.trim().isEmpty()) {
                for (DtcType type : DtcOperationHelper.getReadDtcTypes(dtcStyle)) {
                    menus.add(menu(type.getTypeName(), ResourcesHelper.getDtcTypeDescription(getContext(), type)));
                }
            }
            String parameter = OBDInfoKey.Classify.PARAMETER.getValue();
            menus.add(menu(parameter, getContext().getString(R.string.detection_menu_label_parameter_test)));
            DefaultOBDInfoDataModel model = $model();
            model.setMenuList(menus);
            model.setSuccessful(true);
            return model;
        }), method);
    }

    private static OBDInfoMenuInfo menu(String classify, String name) {
        OBDInfoMenuInfo info = new OBDInfoMenuInfo();
        info.setId(classify);
        info.setClassify(classify);
        info.setName(name);
        return info;
    }

    private DataModelObservable<DefaultOBDInfoDataModel> send(Observable<DefaultOBDInfoDataModel> source,
                                                                Function<DefaultOBDInfoDataModel, BaseControllerMethod> method) {
        return DataModelObservable.put(source).transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
            @Override
            protected void accept(DefaultOBDInfoDataModel model) {
                try {
                    ConversationFactory.ConversationGenerator.obtainRemote().get()
                            .send(ConversationFactory.RemoteMessageGenerator.create(method.apply(model)).withResponse().get());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
