/*
 * Drives a curve-chart parameter test. start() reads the selected parameters from the template
 * controller and opens a monitoring websocket under a fresh cid. It then asks the service to start
 * monitoring the comma-joined sids and names. stop() asks the service to stop, retrying on network
 * errors, and closes the websocket. recording() takes the latest websocket snapshot, turns
 * multiple-style values into their display text and switch states, and forwards the result over
 * the remote conversation. The monitor cid and the snapshot time counter are shared state: start()
 * and stop() reset the counter, and each non-empty snapshot advances it.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpErrorType;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoItemEntity;
import com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>ClassName: VHGAbstractCurveChartTestControllerImpl	</p>
 * <p>Description: 参数测试</p>
 *
 * @see VHGAbstractDetectionController
 */
public abstract class VHGAbstractCurveChartTestControllerImpl<M extends DefaultTestDataModel>
		extends VHGAbstractDetectionController<M> implements RmiCurveChartTestController<M> {

	/**
	 * Cached handle to the template controller that holds the user's parameter selection.
	 */
	private RmiTestTemplateController testTemplateController;

	public RmiTestTemplateController getTestTemplateController() {
		if(testTemplateController == null) {
			// Looked up by controller name on first use and kept afterwards; a null lookup result
			// is simply tried again on the next call.
			testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
		}

		return testTemplateController;
	}

	@Override
	public DataModelObservable<M> changeTag(final Integer tag) {
		// Switches tab locally and reports success at once, with no service call.
		return DataModelObservable.put((ObservableEmitter<M> emitter) -> {
			M model = $model();
			model.setSelectedTab(tag);

			model.setSuccessful(true);
			emitter.onNext(model);
			emitter.onComplete();
		});
	}

	@Override
	public DataModelObservable<M> start() {
		// Runs when start() is called, before subscription, so the snapshot counter restarts for
		// the next recording.
		resetTime();

		return DataModelObservable.put((ObservableEmitter<M> emitter) -> {
			List<ParameterItemModel> selected = getTestTemplateController().$model().getSelectedParamItems();

			// With nothing selected, it shows a toast, marks the model unsuccessful and completes
			// without opening the websocket.
			if (Check.isEmpty(selected)) {
				M model = $model();
				model.setSuccessful(false);
				model.setMessage(getContext().getResources()
						.getString(R.string.parameter_test_tips_no_parameters));
				model.setMessageType(DataModel.MessageType.Toast);
				emitter.onNext(model);
				emitter.onComplete();
				return;
			}

			// 开启webSocket
			MonitorWebSocketHelper.get().start(getContext(), MonitorWebSocketHelper.MonitorType.PAEAMERE, createMonitorCid());

			int len = selected.size();
			StringBuilder sid = new StringBuilder();
			StringBuilder name = new StringBuilder();
			int count = 0;
			// Null entries are skipped and only non-null ones are counted. For example, [A(sid 5,
			// "rpm"), null, B(sid 7, "temp")] gives sid "5,7", name "rpm,temp" and count 2.
			for (int i = 0; i < len; i++) {
				ParameterItemModel item = selected.get(i);
                if (item != null) {
                    if (count > 0) {
                        sid.append(",");
                        name.append(",");
                    }

                    sid.append(item.sid);
                    name.append(item.name);
                    count++;
                }
			}

			startMonitor(count, sid, name, emitter);
		});
	}

	/**
	 * On success the model is marked recording and its message type is cleared. On error, the
	 * websocket opened in start() is closed after the default handling.
	 */
	protected void startMonitor(final int plen, final StringBuilder sid, final StringBuilder name, final ObservableEmitter<M> emitter) {
		$service().put($vhgApi().paramMonitorAction().startMonitor(getMonitorCid(),plen, sid.toString(), name.toString()))
				.execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
					@Override
					protected void onSuccessResult(ResponseResult<String> result) {
						M model = $model();
						model.setRecording(true);
						model.setMessageType(DataModel.MessageType.Null);
					}

					@Override
					protected void onErrorResult(ErrorResult errorResult) {
						super.onErrorResult(errorResult);
						stopMonitorWebSocket();
					}
				});
	}

	@Override
	public DataModelObservable<M> stop() {
		resetTime();

		return DataModelObservable.put((ObservableEmitter<M> emitter) -> {
			stopMonitor(emitter);
		});
	}

	protected void stopMonitor(ObservableEmitter<M> emitter) {
		$service().put($vhgApi().paramMonitorAction().stopMonitor(getMonitorCid()))
				.execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
					@Override
					protected void onSuccessResult(ResponseResult<String> result) {
						stopMonitorWebSocket();

						M model = $model();
						model.setRecording(false);
					}

					@Override
					public void onFailure(ErrorResult errorResult) {
						int code = errorResult.getCode();
						// A network error retries the stop request up to three times, recursively
						// with the same emitter. Any other failure, or a fourth network error,
						// resets the counter, closes the websocket and reports recording false
						// with successful true, so the stop always ends in a stopped state.
						if (retry < 3 && code == HttpErrorType.NETWORK_ERROR.getErrorCode()) {
							retry++;
							stopMonitor(emitter);
						} else {
							retry = 0;
							stopMonitorWebSocket();

							M model = $model();
							model.setRecording(false);
							model.setSuccessful(true);
							emitter.onNext(model);
							emitter.onComplete();
						}
					}
				});
	}

	@Override
	public DataModelObservable<ParameterMonitorDataModel> recording() {
		return obtainParameterMonitorResult()
				.transform(new RemoteConversationFunc<ParameterMonitorDataModel>() {

					@Override
					protected void apply(ParameterMonitorDataModel model) {
						// Drops a null model before the default apply, so nothing is forwarded.
						if (model == null) return;
						super.apply(model);
					}

					@Override
					protected void accept(ParameterMonitorDataModel model) {
						// Tags the RecordingMethod message with this controller's name and sends
						// it without asking for a response.
						String controller = VHGAbstractCurveChartTestControllerImpl.this.getControllerName();
						ConversationFactory.ConversationGenerator.obtainRemote()
								.get()
								.send(ConversationFactory.RemoteMessageGenerator.create(new CurveChartTestControllerHandler.Methods.RecordingMethod(model))
										.withController(controller).get());
					}
                });
	}

	protected DataModelObservable<ParameterMonitorDataModel> obtainParameterMonitorResult() {
		return DataModelObservable.put((ObservableEmitter<ParameterMonitorDataModel> emitter) -> {
			VHGParamMonitorInfoEntity monitorInfo = MonitorWebSocketHelper.get().getParamMonitorInfos();
			// Without a snapshot nothing is emitted and the stream only completes.
			if (monitorInfo != null) {

				ParameterMonitorDataModel model = new ParameterMonitorDataModel();
				List<VHGParamMonitorInfoItemEntity> infoItemList = monitorInfo.getInfos();
				// A snapshot with no items is still emitted, but as a bare model with no time,
				// source or infos, and the counter does not advance.
				if (infoItemList != null && infoItemList.size() > 0) {

					List<ParameterMonitorInfoItemEntity> source = new ArrayList<>();
					List<ParameterMonitorInfoItemEntity> items = new ArrayList<>();

					List<ParameterItemModel> selected = getTestTemplateController()
						.$model()
						.getSelectedParamItems();

					boolean hasSelectedParams = selected != null && selected.size() > 0;

					// Each raw entity is kept in source, while a translated copy with only sid and
					// value goes into items.
					for (VHGParamMonitorInfoItemEntity obj : infoItemList) {
						source.add(obj);

						int sid = obj.sid;
						String value = obj.value;
						try {

							// Matches the item to a selected parameter by sid. For multiple-style
							// parameters, the first content entry whose value equals the raw
							// value, ignoring case, replaces it with its content text and records
							// a switch state for that sid. For example, raw "01" matching an entry
							// with value "01" and content "On" yields "On".
							if (hasSelectedParams && value != null) {
								for (ParameterItemModel paramItem : selected) {
									if (sid == paramItem.sid) {
										if (!paramItem.isMultipleStyle()
												|| paramItem.content == null || paramItem.content.size() <= 0) {
											// For a selected parameter that is not multiple-style
											// or has no content entries, the raw value is kept.
											break;
										}

										for (ContentEntity contentEntity : paramItem.content) {
											if (value.equalsIgnoreCase(contentEntity.value)) {
												value = contentEntity.content;
												boolean switchVal = SwitchValueConfig.isOn(contentEntity.contentEn);
												model.getSwitchMap().put(sid, switchVal);
												break;
											}
										}

										break;
									}
								}
							}
						} catch (Exception e) {
							// DO NOTHING
						}

						ParameterMonitorInfoItemEntity infoItem = new ParameterMonitorInfoItemEntity();
						infoItem.value = value;
						infoItem.sid = sid;
						items.add(infoItem);
					}

					model.setTimeStamp(monitorInfo.time);
					// nextTime() increments before returning, so subtracting one numbers the
					// snapshots from zero: after resetTime the first call returns 1 and the
					// snapshot gets time 0, then 1, and so on.
					model.setTime(nextTime() - 1);
					model.setSuccessful(true);
					model.setSource(source);
					model.setInfos(items);
					// Runs after infos are set, so it operates on the translated values.
					model.traversalValue();
				}

				emitter.onNext(model);
			}
			emitter.onComplete();
		});
	}

	protected void stopMonitorWebSocket() {
		MonitorWebSocketHelper.get().stop();
	}

	/**
	 * The builder is reused across starts; its first three characters are the fixed "cid" prefix.
	 */
	private StringBuilder paramMonitorCid;

	protected String getMonitorCid() {
		// Returns an empty string until start() has created a cid.
		return (paramMonitorCid == null) ? "" : paramMonitorCid.toString();
	}

	protected String createMonitorCid() {
		// Creates the builder on first use; afterwards, delete(3, …) keeps the three-character
		// "cid" prefix and drops the old timestamp.
		if (paramMonitorCid == null)
			paramMonitorCid = new StringBuilder("cid");
		else
			paramMonitorCid.delete(3, paramMonitorCid.length());

		// The suffix is the current time in milliseconds, so each start gets a new id of the form
		// "cid" followed by the millis.
		paramMonitorCid.append(System.currentTimeMillis());
		return paramMonitorCid.toString();
	}

	protected void resetTime() {
		time = 0;
	}

	protected long nextTime() {
		return ++time;
	}

	/**
	 * Counter for snapshot numbering, reset by start() and stop() and incremented by nextTime().
	 */
	private long time;

	protected long getTime() {
		return time;
	}
}
