/*
 * Runs one-key diagnosis. Vehicle fault codes and vehicle module info are fetched from an HTTP
 * service into the shared OneKeyDiagnoseDataModel, and the user can then pick an assembly style or
 * a single fault code. Each stream ends with a remote-conversation step. Its apply builds a fresh
 * model holding only the fields that call changed, attaches the full model as the result, and
 * sends it as a remote message. The selection methods read the fault-code list that
 * readVehicleDtcInfo left in the model, so they give an empty selection until a read has filled
 * it.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RequiresDataModel(OneKeyDiagnoseDataModel.class)
@Controller(name = "oneKeyDiagnoseController")
public class DefaultVHGOneKeyDiagnoseControllerImpl extends VHGAbstractDetectionController<OneKeyDiagnoseDataModel> implements RmiOneKeyDiagnoseController {
    /**
     * Filled lazily by getCarBoxController.
     */
    private RmiCarBoxController carBoxController;

    public DefaultVHGOneKeyDiagnoseControllerImpl() {
        getDataModel().execute();
    }

    public RmiCarBoxController getCarBoxController() {
        // The controller is looked up by its registered name on first use and kept afterwards. If
        // the lookup returns null, the next call tries again.
        if (this.carBoxController == null) {
            this.carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return this.carBoxController;
    }


    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<OneKeyDiagnoseDataModel> e) throws Exception {
                // Reading is cleared on error or on a successful reply. When the reply has no
                // data, reading is cleared before the callback returns early.
                $model().setReading(true);
                $service().put($vhgApi().oneKeyDiagnoseAction().getVehicleDtcInfo())
                        .execute(new ResponseResultCallback<ResponseResult<VHGOneKeyDiagnoseEntity>>(e) {
                            @Override
                            protected void onSuccessResult(ResponseResult<VHGOneKeyDiagnoseEntity> result) {
                                OneKeyDiagnoseDataModel dataModel = $model();
                                VHGOneKeyDiagnoseEntity content = result.getData();
                                // A reply with no data only clears the reading flag. The existing
                                // fault codes and vehicle info stay unchanged.
                                if (content == null) {
                                    dataModel.setReading(false);
                                    return;
                                }

                                // The old list is emptied before the new list from the reply takes
                                // its place. Any other holder of the old list instance therefore
                                // sees it empty rather than stale.
                                List<DtcInfoEntity> dtcItems = dataModel.getDtcItems();
                                if (dtcItems != null) {
                                    dtcItems.clear();
                                }
                                dataModel.setDtcItems(content.getDtcInfo());
                                dataModel.setReading(false);

                                List<VehicleInfoEntity> vehicleInfoEntities = content.getVehicleInfo();
                                //如果有需要过滤的车辆模块ID需要修改此处
                                if (vehicleInfoEntities != null && !vehicleInfoEntities.isEmpty()) {
                                    // Entries are keyed by sid, so duplicates collapse. With two
                                    // entries for sid 5, only the later one is kept.
                                    ArrayMap<Integer, VehicleInfoEntity> mapping = new ArrayMap<>();
                                    for (VehicleInfoEntity item : vehicleInfoEntities) {
                                        int type = item.assemblyStyle;
                                        // An entry is kept only when the box config marks its
                                        // assembly style as having vehicle fault codes and also
                                        // has a name for that style.
                                        boolean hasDtc = BoxClientConfig.getInstance().matchHasVehicleDtcById(type);
                                        if (!hasDtc) {
                                            //filter item
                                            continue;
                                        }
                                        if (BoxClientConfig.getInstance().matchNameById(type) == null) {
                                            //filter item
                                            continue;
                                        }

                                        mapping.put(item.sid, item);
                                    }


                                    // Values come out in ArrayMap key-hash order, which for
                                    // Integer keys is ascending sid, not the server's order.
                                    Collection<VehicleInfoEntity> entities = mapping.values();
                                    List<VehicleInfoEntity> tempList = dataModel.getVehicleInfoEntities();
                                    // When a list already exists, it is refilled in place so that
                                    // holders of it see the new entries. When the reply has no
                                    // vehicle info, the previous list is left as it was.
                                    if (tempList == null) {
                                        dataModel.setVehicleInfoEntities(new ArrayList<>(entities));
                                    } else {
                                        tempList.clear();
                                        tempList.addAll(entities);
                                    }
                                }
                            }

                            @Override
                            protected void onErrorResult(ErrorResult result) {
                                // The base handling runs first, and the reading flag is then
                                // cleared so the model does not stay in the reading state after an
                                // error.
                                super.onErrorResult(result);
                                OneKeyDiagnoseDataModel dataModel = $model();
                                dataModel.setReading(false);
                            }
                        });
            }
        })
                .transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
                    @Override
                    protected void apply(OneKeyDiagnoseDataModel model) {
                        // Only vehicle info, fault codes and the reading flag go into the outgoing
                        // model. The full model travels as its result.
                        OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                        dataModel.setVehicleInfoEntities(model.getVehicleInfoEntities());
                        dataModel.setDtcItems(model.getDtcItems());
                        dataModel.setReading(model.isReading());
                        dataModel.setResult(model);
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(OneKeyDiagnoseDataModel dataModel) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(final int assemblyStyle) {
        return DataModelObservable.<OneKeyDiagnoseDataModel>put((e) -> {
            OneKeyDiagnoseDataModel dataModel = $model();
            List<DtcInfoEntity> entityList = dataModel.getDtcItems();
            List<DtcInfoEntity> infoEntities = new ArrayList<>();
            // The selection keeps fault codes whose style equals the requested one. For example,
            // with style 3 and items of styles 1, 3 and 3, two items are selected. With no stored
            // list, the selection is an empty list, not null.
            if (entityList != null && entityList.size() > 0) {
                for (DtcInfoEntity info : entityList) {
                    if (info.style == assemblyStyle) {
                        infoEntities.add(info);
                    }
                }
            }
            dataModel.setSelectedAssemblyStyle(assemblyStyle);
            dataModel.setSelectedDtcItems(infoEntities);
            // The model is marked successful even when nothing matched.
            dataModel.setSuccessful(true);
            e.onNext(dataModel);
        }).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {

            @Override
            protected void apply(OneKeyDiagnoseDataModel model) {
                OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                // Only the selected style and its fault codes are sent, with the full model
                // attached as the result.
                dataModel.setSelectedAssemblyStyle(model.getSelectedAssemblyStyle());
                dataModel.setSelectedDtcItems(model.getSelectedDtcItems());

                dataModel.setResult(model);
                accept(dataModel);
            }

            @Override
            protected void accept(OneKeyDiagnoseDataModel dataModel) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new OneKeyDiagnoseControllerHandler.Methods.SelectAssemblyStyleMethod(dataModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(final DtcInfoEntity entity) {
        return DataModelObservable.<OneKeyDiagnoseDataModel>put((e) -> {
            OneKeyDiagnoseDataModel dataModel = $model();
            // The entity is stored as given, including null, and the model is always marked
            // successful.
            dataModel.setSelectedDtcItem(entity);
            dataModel.setSuccessful(true);
            e.onNext(dataModel);
        }).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
            @Override
            protected void apply(OneKeyDiagnoseDataModel model) {
                OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                // Only the selected fault code is copied into the outgoing model before it is
                // sent.
                dataModel.setSelectedDtcItem(model.getSelectedDtcItem());

                dataModel.setResult(model);
                accept(dataModel);
            }

            @Override
            protected void accept(OneKeyDiagnoseDataModel dataModel) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new OneKeyDiagnoseControllerHandler.Methods.SelectVehicleDtcItemMethod(dataModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        });
    }
}
