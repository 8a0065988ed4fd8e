/*
 * Lets a technician pick an ECU by series, then model, then protocol, and connect to it, with a
 * side path to an OBD info screen for models that EcuUtil.is27145or15031 accepts. The presenter
 * delivers each list through onShowSeriesList, onShowModelList and onShowProtocolList. Each of
 * these stores the list and posts its first entry as a selection event, and the handlers
 * registered in onCreate write the text and clear the levels below it. onConnectEcu requires all
 * three texts before it picks the OBD path or the parent's connect. toOBDInfo connects to each
 * matching ECU in turn and opens the OBD info route with those that succeeded.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuSelectEvent;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultAssemblyEcuConnectViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultAssemblyEcuConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@RequiresPresenter(DefaultAssemblyEcuConnectPresenterImpl.class)
public class DefaultAssemblyEcuConnectFragment
        extends DefaultEcuConnectFragment<DefaultAssemblyEcuConnectPresenterImpl>
        implements IDefaultEcuConnectFunction.View.Assembly {


    protected DefaultAssemblyEcuConnectViewHolder viewHolder;

    /**
     * The last list delivered by the presenter. A null or empty list makes the matching select
     * view show a tip instead of a dialog.
     */
    protected List<String> seriesList;

    protected List<String> modelList;

    protected List<String> protocolList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new series makes the model and protocol invalid, so both texts are cleared.
        EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_SERIES).register(this, ecuSeries -> {
            viewHolder.seriesSelectView.setText(ecuSeries);
            viewHolder.modelSelectView.setText(null);
            viewHolder.protocolSelectView.setText(null);
        });

        // A new model clears only the protocol.
        EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_MODEL).register(this, ecuModel -> {
            viewHolder.modelSelectView.setText(ecuModel);
            viewHolder.protocolSelectView.setText(null);
        });

        EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_PROTOCOL).register(this, ecuProtocol -> {
            viewHolder.protocolSelectView.setText(ecuProtocol);

            EcuInfoEntity ecuInfoEntity = EcuSelectNodeModelWrapper.obtainEcuInfo(getPresenter().$model().getDataModel());
            // The auto-connect option appears only for 27145 or 15031 models. Other models hide it
            // with GONE, so it takes no space.
            if (EcuUtil.is27145or15031(ecuInfoEntity.ecuModel)) {
                viewHolder.autoConnectCheckBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.autoConnectCheckBox.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        super.onContentLayoutCreated(contentLayout);
        View ecuContentLayout = defaultViewHolder.inflateEcuLayout(DefaultAssemblyEcuConnectViewHolder.LAYOUT_ID);
        viewHolder = new DefaultAssemblyEcuConnectViewHolder(ecuContentLayout);

        // Each selector opens a dialog only when its list has entries. The chosen value comes back
        // as the matching EcuSelectEvent handled in onCreate.
        viewHolder.seriesSelectView.setOnClickListener(v -> {
            if (Check.isEmpty(seriesList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_series_invalid);
                return;
            }
            viewHolder.showSelectDialog(R.string.detection_connect_label_ecu_series, seriesList, EcuSelectEvent.Type.SELECT_ECU_SERIES);
        });

        viewHolder.modelSelectView.setOnClickListener(v -> {
            if (Check.isEmpty(modelList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_model_invalid);
                return;
            }
            viewHolder.showSelectDialog(R.string.detection_connect_label_ecu_model, modelList, EcuSelectEvent.Type.SELECT_ECU_MODEL);
        });

        viewHolder.protocolSelectView.setOnClickListener(v -> {
            if (Check.isEmpty(protocolList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_protocol_invalid);
                return;
            }
            viewHolder.showSelectDialog(R.string.detection_connect_label_ecu_protocol, protocolList, EcuSelectEvent.Type.SELECT_ECU_PROTOCOL);
        });
    }

    @Override
    protected void onDisplay() {
        // Progress is shown before the parent's display logic runs.
        getUiHelper().showProgress();

        super.onDisplay();
    }

    @Override
    protected void onConnectEcu(DetectionType detectionType) {
        // The checks run from series to protocol, so only the first empty field is reported.
        if (TextUtils.isEmpty(viewHolder.seriesSelectView.getText())) {
            getUiHelper().showTips(R.string.detection_connect_tips_ecu_series_invalid);
            return;
        }
        if (TextUtils.isEmpty(viewHolder.modelSelectView.getText())) {
            getUiHelper().showTips(R.string.detection_connect_tips_ecu_model_invalid);
            return;
        }
        if (TextUtils.isEmpty(viewHolder.protocolSelectView.getText())) {
            getUiHelper().showTips(R.string.detection_connect_tips_ecu_protocol_invalid);
            return;
        }

        // enableOBDInfo returns true here. A subclass can override it to send every ECU through
        // the parent's connect.
        if (enableOBDInfo()) {
            CarBoxDataModel dataModel = getPresenter().$model().getDataModel();
            EcuInfoEntity ecuInfoEntity = EcuSelectNodeModelWrapper.obtainEcuInfo(dataModel);
            if (EcuUtil.is27145or15031(ecuInfoEntity.ecuModel)) {
                toOBDInfo(dataModel, ecuInfoEntity, viewHolder.autoConnectCheckBox.isChecked());
                return;
            }
        }

        super.onConnectEcu(detectionType);
    }

    @Override
    public void onShowSeriesList(List<String> seriesList) {
        this.seriesList = seriesList;
        // Posting the first entry preselects it, and the handler for that event also clears the
        // lower levels. A null or empty list is only stored.
        if (seriesList != null && seriesList.size() >= 1) {
            EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_SERIES).post(seriesList.get(0));
        }
    }

    @Override
    public void onShowModelList(List<String> modelList) {
        this.modelList = modelList;
        if (modelList != null && modelList.size() >= 1) {
            EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_MODEL).post(modelList.get(0));
        }
    }

    @Override
    public void onShowProtocolList(List<String> protocolList) {
        this.protocolList = protocolList;
        if (protocolList != null && protocolList.size() >= 1) {
            EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_PROTOCOL).post(protocolList.get(0));
        }
    }

    @Override
    public void onCheckStatus(CarBoxDataModel model) {

    }

    protected void toOBDInfo(CarBoxDataModel dataModel, EcuInfoEntity ecuInfoEntity, boolean autoConnect) {
        // With auto-connect the OBD info route opens without parameters, and no ECU is connected
        // here.
        if (autoConnect) {
            RouterWrapper.startActivity(getContext(), "detection$obd_info");

        } else {
            getUiHelper().showProgress();

            Observable<EcuInfoEntity> observable;
            // A 15031 model limits the candidates to 15031 ECUs. Any other model (a 27145 one,
            // given the check in onConnectEcu) limits them to 27145 ECUs.
            if (EcuUtil.is15031(ecuInfoEntity.ecuModel)) {
                observable = Observable.fromIterable(dataModel.getEcuInfos()).filter(entity -> EcuUtil.is15031(entity.ecuModel));

            } else {
                observable = Observable.fromIterable(dataModel.getEcuInfos()).filter(entity -> EcuUtil.is27145(entity.ecuModel));
            }

            // concatMap handles one ECU at a time in list order: it disconnects the current ECU,
            // then connects with this entity's first protocol id. A failed disconnect or connect
            // is filtered out, which drops that entity without an error, so the result holds only
            // ECUs that connected.
            observable.concatMap(ecuInfoEntity1 -> CarBoxManager.getInstance()
                            .getEcuAction()
                            .disconnectEcu()
                            .get()
                            .filter(result -> result.enOK)
                            .flatMap(result -> CarBoxManager.getInstance()
                                                             .getEcuAction()
                                                             .connectEcu(ecuInfoEntity1.ecuModel, ecuInfoEntity1.protocols.get(0).id)
                                                             .get())
                            .filter(result -> result.enOK)
                            .map(result -> ecuInfoEntity1))
                            .toSortedList((ptcEntity1, ptcEntity2) -> Integer.compare(ptcEntity1.ecuType, ptcEntity2.ecuType))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(ecuInfoEntities -> {
                        Log.d("OBD_INFO", "Ecu list size = " + ecuInfoEntities.size());
                        getUiHelper().dismissProgress();
                        if (!ecuInfoEntities.isEmpty()) {
                            // The list arrives sorted by ecuType in ascending order. The index of
                            // the entry whose ecuCode matches the chosen ECU, ignoring case, is
                            // sent as "selected". Example: with ecuTypes [1, 3, 5] and the chosen
                            // ECU at type 3, selectIndex is 1. With no match it stays 0.
                            int selectIndex = 0;
                            for(int i = 0; i < ecuInfoEntities.size(); i++) {
                                if (ecuInfoEntities.get(i).ecuCode.equalsIgnoreCase(ecuInfoEntity.ecuCode)) {
                                    selectIndex = i;
                                    break;
                                }
                            }

                            // The OBD info route receives the whole list as JSON together with the
                            // preselected index.
                            RouterWrapper.newBuilder(this)
                                    .setRouterName("detection$obd_info")
                                    .setParams(RouterWrapper.ParameterBuilder.create()
                                                                             .addParam("selected", selectIndex)
                                                                             .addParam("ecuModels", GsonHelper.toJson(ecuInfoEntities))
                                                                             .build())
                                    .build()
                                    .start();

                        } else {
                            getUiHelper().showTips(R.string.text_no_available_assembly_found);
                        }
                    }).doOnError(e -> {
                        // Any exception thrown inside the chain, such as an empty protocol list,
                        // ends the whole run with a tip showing its message. The final subscribe
                        // has empty callbacks because this handler and doOnSuccess do the work.
                        e.printStackTrace();
                        getUiHelper().dismissProgress();
                        getUiHelper().showTips(getString(R.string.text_obd_info_connect_error, e.getMessage()));
                    }).subscribe(ecuInfoEntities -> { }, e -> { });

        }
    }

    /**
     * Hook for subclasses. Returning false skips the OBD info path in onConnectEcu.
     */
    protected boolean enableOBDInfo() {
        return true;
    }

}
