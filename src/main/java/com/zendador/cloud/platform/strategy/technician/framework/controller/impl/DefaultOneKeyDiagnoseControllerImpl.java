/*
 * Runs the one-key diagnosis flow. It reads fault codes from the box, then narrows them to one
 * assembly style, then records one chosen code. Each public method passes a subscribe block to
 * DataModelObservable.put; the block updates the shared model from $model() and emits it. A
 * RemoteConversationFunc then builds a fresh model holding only that step's fields plus the full
 * model, and sends it as a remote message that asks for a response. selectAssemblyStyle filters
 * the code list that readVehicleDtcInfo stored, so before any read it yields an empty selection.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.helper.OneKeyDiagnoseHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 一键诊断控制器实现类
 */
@RequiresDataModel(OneKeyDiagnoseDataModel.class)
@Controller(name = "oneKeyDiagnoseController")
public class DefaultOneKeyDiagnoseControllerImpl
		extends AbstractDetectionController<OneKeyDiagnoseDataModel>
		implements RmiOneKeyDiagnoseController
{

	public DefaultOneKeyDiagnoseControllerImpl(){
		super();

		// The data model from the superclass is run once here, after super() has finished.
		getDataModel().execute();
	}

	/**
	 * 读取车辆故障码
	 */
	@Override
	public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
		return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<OneKeyDiagnoseDataModel> emitter) throws Exception {
				OneKeyDiagnoseDataModel dataModel = $model();
				// The reading flag stays true until the box's result callback clears it, and the
				// model is emitted only from inside that callback.
				dataModel.setReading(true);

				OneKeyDiagnoseHelper helper = OneKeyDiagnoseHelper.getInstance();
				// The per-ECU read is used only when this value is non-null and not empty text;
				// the null test runs first, so Utils.isTextEmpty never receives null.
				String ecuModels = helper.getEcuModels();

				// 有指定ECU型号时按型号读取，否则读取全部
				(ecuModels!=null && !Utils.isTextEmpty(ecuModels)
						? CarBoxManager.getInstance().getVehicleInfoAction().readVehicleDtcInfo(ecuModels)
						: CarBoxManager.getInstance().getVehicleInfoAction().readVehicleDtcInfo())
						.execute(new CarBoxResultConsumer<DtcInfoJsonResult>() {
					@Override
					public void accept(DtcInfoJsonResult result) throws Exception {
						OneKeyDiagnoseDataModel dataModel = $model();
						dataModel.setReading(false);

						// The held vehicle info is cleared just before the list is fetched again
						// on the next line.
						CarBoxDataHolder.getInstance().setVehicleInfoEntities(null);
						List<VehicleInfoEntity> vehicleInfoEntities = $carbox().getAssistantAction().getVehicleInfoList().execute();
						if(!Check.isEmpty(vehicleInfoEntities)){
							// The loop walks backwards so that remove(i) shifts only entries
							// already visited. For example, with [A, B, C], removing index 2
							// leaves indices 1 and 0 valid. An entry whose style has no configured
							// name is kept unchanged. A named entry gets vehicleConfig set and is
							// dropped if its style is configured without vehicle fault codes.
							for(int i=vehicleInfoEntities.size()-1; i>=0; i--){
								VehicleInfoEntity item = vehicleInfoEntities.get(i);
								String vehicleStyle =  BoxClientConfig.getInstance().matchNameById(item.assemblyStyle);
								if(vehicleStyle != null) {
									item.vehicleConfig = vehicleStyle;
									if (!BoxClientConfig.getInstance().matchHasVehicleDtcById(item.assemblyStyle)) {
										vehicleInfoEntities.remove(i);
									}
								}
							}
						}
						// The filtered list is stored as is, so it may be null or empty when the
						// box returned nothing.
						dataModel.setVehicleInfoEntities(vehicleInfoEntities);
						dataModel.setDtcItems(result.infos);
						dataModel.setMessage(result.message);
						// The model is emitted whether or not enOK is true, so a failed read
						// reaches subscribers with its message and success flag.
						dataModel.setSuccessful(result.enOK);
						emitter.onNext(dataModel);
					}
				});
			}
		}).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
			@Override
			protected void apply(OneKeyDiagnoseDataModel result) {
				// Only the vehicle list, the fault codes and the reading flag are copied into the
				// outgoing model; the whole model travels in result.
				OneKeyDiagnoseDataModel child = new OneKeyDiagnoseDataModel();
				child.setVehicleInfoEntities(result.getVehicleInfoEntities());
				child.setDtcItems(result.getDtcItems());
				child.setReading(result.isReading());
				child.setResult(result);

				accept(child);
			}

			@Override
			protected void accept(OneKeyDiagnoseDataModel result) {
				RemoteMessage message = null;

				// The read step's method object wraps the model, and the response flag is set
				// before the message is sent on the remote conversation.
				message = ConversationFactory.RemoteMessageGenerator.create(new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod(result))
						.withResponse()
						.get();

				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}

	/**
	 * 选择汽车总成
	 */
	@Override
	public DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(final int assemblyStyle) {
		return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<OneKeyDiagnoseDataModel> emitter) throws Exception {
				OneKeyDiagnoseDataModel dataModel = $model();

				List<DtcInfoEntity> allDtcItems = dataModel.getDtcItems();
				List<DtcInfoEntity> selectDtcItems = new ArrayList<>();

				// With a null or empty code list the selection stays an empty list, never null.
				// For example, styles [1, 2, 1] with assemblyStyle 1 select the first and third
				// entries.
				if (allDtcItems != null && allDtcItems.size() > 0) {
					for (DtcInfoEntity info : allDtcItems) {
						if (info.style == assemblyStyle) {
							selectDtcItems.add(info);
						}
					}
				}

				dataModel.setSelectedAssemblyStyle(assemblyStyle);
				dataModel.setSelectedDtcItems(selectDtcItems);
				// Filtering cannot fail here, so success is always set and the model is always
				// emitted.
				dataModel.setSuccessful(true);

				emitter.onNext(dataModel);
			}
		}).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
			@Override
			protected void apply(OneKeyDiagnoseDataModel result) {
				// Only the chosen style and its matching codes are sent, plus the whole model as
				// result.
				OneKeyDiagnoseDataModel child = new OneKeyDiagnoseDataModel();
				child.setSelectedAssemblyStyle(result.getSelectedAssemblyStyle());
				child.setSelectedDtcItems(result.getSelectedDtcItems());
				child.setResult(result);

				accept(child);
			}

			@Override
			protected void accept(OneKeyDiagnoseDataModel result) {
				RemoteMessage message = null;
				message = ConversationFactory.RemoteMessageGenerator.create(new OneKeyDiagnoseControllerHandler.Methods.SelectAssemblyStyleMethod(result))
						.withResponse()
						.get();

				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}

	/**
	 * 选择故障码项目
	 */
	@Override
	public DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(final DtcInfoEntity dtcItem) {
		return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<OneKeyDiagnoseDataModel> emitter) throws Exception {
				OneKeyDiagnoseDataModel dataModel = $model();

				// The item is stored as passed, with no check that it belongs to the selected
				// list.
				dataModel.setSelectedDtcItem(dtcItem);
				dataModel.setSuccessful(true);

				emitter.onNext(dataModel);
			}
		}).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
			@Override
			protected void apply(OneKeyDiagnoseDataModel result) {
				OneKeyDiagnoseDataModel child = new OneKeyDiagnoseDataModel();
				// Only the chosen item is copied into the outgoing model alongside the full
				// result.
				child.setSelectedDtcItem(result.getSelectedDtcItem());
				child.setResult(result);

				accept(child);
			}

			@Override
			protected void accept(OneKeyDiagnoseDataModel result) {
				RemoteMessage message = null;
				message = ConversationFactory.RemoteMessageGenerator.create(new OneKeyDiagnoseControllerHandler.Methods.SelectVehicleDtcItemMethod(result))
						.withResponse()
						.get();

				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}
}
