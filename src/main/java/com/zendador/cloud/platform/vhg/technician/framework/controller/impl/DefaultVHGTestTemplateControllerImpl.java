/*
 * Loads the parameter-test template data and keeps it on the shared model from $model().
 * Parameters come from the VHG param-info service, and work conditions and their ranges come from
 * the condition service. Each query wraps its work in DataModelObservable.put and passes the
 * emitter to a ResponseResultCallback. Most queries are then transformed by a
 * RemoteConversationFunc that sends the resulting model over a remote conversation.
 * listParameters(option) first runs getWorkConditionList() when the option is ON, and the
 * selection methods only re-sort the model's parameter lists.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TestTemplateControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeListResult;
import com.zendador.cloud.platform.strategy.core.tools.SortingTools;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>ClassName: DefaultVHGTestTemplateControllerImpl	</p>
 * <p>Description: 参数测试模板</p>
 *
 * @see VHGAbstractDetectionController
 */
@Controller(name = "testTemplateController")
@RequiresDataModel(TestTemplateDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
public class DefaultVHGTestTemplateControllerImpl extends VHGAbstractDetectionController<TestTemplateDataModel>
		implements RmiTestTemplateController {
	
	/**
	 * Loads nothing itself: it returns the superclass data model as is, and parameter data only
	 * arrives once listParameters is called.
	 */
	@Override
	public DataModelObservable<TestTemplateDataModel> initDataModel() {
		return super.getDataModel();
	}

	/**
	 * Emits the current model unchanged; keywords are not used to filter anything here.
	 */
	@Override
	public DataModelObservable<TestTemplateDataModel> search(String keywords) {
		return DataModelObservable.put(new ObservableOnSubscribe<TestTemplateDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<TestTemplateDataModel> emitter) {
				emitter.onNext($model());
			}
		});
	}

	@Override
	public DataModelObservable<TestTemplateDataModel> listParameters() {
		return DataModelObservable.put((ObservableEmitter<TestTemplateDataModel> emitter) -> {
            // The request goes through $service() with a callback that is given the emitter, so
            // the callback is where the service outcome is applied to the model.
            $service().put($vhgApi().paramInfoAction().getParamInfo())
                    .execute(new ResponseResultCallback<ResponseResult<List<VHGParamInfoEntity>>>(emitter) {
						@Override
						protected void onSuccessResult(ResponseResult<List<VHGParamInfoEntity>> result) {
							TestTemplateDataModel model = $model();
							List<VHGParamInfoEntity> paramList = result.getData();

							List<ParameterItemModel> parameters = new ArrayList();
							// A null or empty service result leaves parameters as an empty list,
							// so both model lists end up empty rather than null.
							if (paramList != null && paramList.size() > 0) {
								for (VHGParamInfoEntity obj : paramList) {
									// 根据参数名称设置并生成参数显示名
									obj.buildDisplayName();
									parameters.add(obj);
								}
							}

							// Both the full list and the displayed item list are set to the same
							// list built above.
							model.setAllParameters(parameters);
							model.setParameterItems(parameters);
						}
					});
		}).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
			@Override
			protected void accept(TestTemplateDataModel model) {
				ConversationFactory.ConversationGenerator.obtainRemote()
						.get()
						.send(ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.ListParametersMethod(model))
								.withResponse().get());
			}
		});
	}

	@Override
	public DataModelObservable<TestTemplateDataModel> listParameters(WorkConditionOption option) {
		return DataModelObservable.put((ObservableEmitter<TestTemplateDataModel> emitter) -> {
			// With ON, the work-condition list is loaded first and the option is recorded on the
			// model returned by execute(). Any other value, including null, clears both so an
			// earlier ON state does not linger.
			if (option == WorkConditionOption.ON) {
				TestTemplateDataModel model = getWorkConditionList().execute();
				model.setWorkConditionOption(option);
			} else {
				TestTemplateDataModel model = $model();
				model.setWorkConditionList(null);
				model.setWorkConditionOption(null);
			}

            // After the work-condition step, parameters are fetched and stored exactly as in
            // listParameters().
            $service().put($vhgApi().paramInfoAction().getParamInfo())
                    .execute(new ResponseResultCallback<ResponseResult<List<VHGParamInfoEntity>>>(emitter) {
						@Override
						protected void onSuccessResult(ResponseResult<List<VHGParamInfoEntity>> result) {
							List<VHGParamInfoEntity> paramList = result.getData();

							List<ParameterItemModel> parameters = new ArrayList();
							if (paramList != null && paramList.size() > 0) {
								for (VHGParamInfoEntity obj : paramList) {
									// 根据参数名称设置并生成参数显示名
									obj.buildDisplayName();
									parameters.add(obj);
								}
							}

							TestTemplateDataModel model = $model();
							model.setAllParameters(parameters);
							model.setParameterItems(parameters);
                        }
                    });
		}).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
			@Override
			protected void accept(TestTemplateDataModel model) {
				ConversationFactory.ConversationGenerator.obtainRemote()
						.get()
						.send(ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.ListParametersMethod(model))
								.withResponse().get());
			}
		});
	}

	@Override
	public DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity workCondition) {
		return DataModelObservable.put((ObservableEmitter<TestTemplateDataModel> emitter) -> {
			TestTemplateDataModel model = $model();
            // The old range list is cleared and the new selection recorded before any request, so
            // a stale range never shows against a new selection.
            model.setWorkConditionRangeList(null);
			model.setSelectWorkCondition(workCondition);

			// A null selection emits the model with no ranges and completes at once, without
			// calling the condition service.
			if (workCondition == null) {
				emitter.onNext(model);
				emitter.onComplete();
				return;
			}

            // Ranges are requested by the selected condition's tag.
            ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance().conditionApiProvider()
                    .conditionAction().queryWorkConditionRange(workCondition.getTag()))
                    .execute(new ResponseResultCallback<ResponseResult<WorkConditionRangeListResult>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<WorkConditionRangeListResult> result) {
                            WorkConditionRangeListResult rangeListResult = result.getData();
                            // A null payload stores a null range list rather than keeping the
                            // previous one.
                            $model().setWorkConditionRangeList(rangeListResult == null ? null : rangeListResult.getItems());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult errorResult) {
                            // Keeps the default error handling from super, then makes sure no
                            // range list remains on the model.
                            super.onErrorResult(errorResult);
                            $model().setWorkConditionRangeList(null);
                        }
                    });

		}).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
			// Sends a reduced model instead of the full one: a new model carrying only the range
			// list and the selected condition, with the full model set as its result.
			@Override
			protected void apply(TestTemplateDataModel model) {
				// 压缩数据到最小集合
				TestTemplateDataModel source = new TestTemplateDataModel();
				source.setWorkConditionRangeList(model.getWorkConditionRangeList());
				source.setSelectWorkCondition(model.getSelectWorkCondition());
				source.setResult(model);

				accept(source);
			}

			@Override
			protected void accept(TestTemplateDataModel model) {
				ConversationFactory.ConversationGenerator.obtainRemote()
						.get()
						.send(ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.QueryWorkConditionRangeMethod(model))
								.withResponse().get());
			}
		});
	}

	public DataModelObservable<TestTemplateDataModel> getWorkConditionList() {
		return DataModelObservable.put((ObservableEmitter<TestTemplateDataModel> emitter) -> {
			ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance().conditionApiProvider()
					.conditionAction().getWorkConditionList())
                    .execute(new ResponseResultCallback<ResponseResult<List<WorkConditionEntity>>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<WorkConditionEntity>> result) {
                            $model().setWorkConditionList(result.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult errorResult) {
                            super.onErrorResult(errorResult);
                            $model().setWorkConditionList(null);
                        }
                    });
		});
	}
	
	@Override
	public void showToChart(ParameterItemModel paramItem) {

	}

	/**
	 * The sid and selected arguments are not used here; the call only re-sorts the parameter items
	 * with SortingTools.sortByCurveAndParamItems, which is given the current model.
	 */
	@Override
	public void selectParameter(Integer sid, Boolean selected) {
		Collections.sort($model().getParameterItems(), (ParameterItemModel o1, ParameterItemModel o2) ->{
			return SortingTools.sortByCurveAndParamItems($model(), o1, o2);
		});
	}

	/**
	 * Re-sorts both the parameter items and the selected items with the same model-aware
	 * comparator, so both lists follow the same curve-based order.
	 */
	@Override
	public void selectCurve(Integer sid, Boolean selected) {
		Collections.sort($model().getParameterItems(), (ParameterItemModel o1, ParameterItemModel o2) ->{
			return SortingTools.sortByCurveAndParamItems($model(), o1, o2);
		});
		Collections.sort($model().getSelectedParamItems(), (ParameterItemModel o1, ParameterItemModel o2) ->{
			return SortingTools.sortByCurveAndParamItems($model(), o1, o2);
		});
	}

	@Override
	public void selectTemplate(String templateId, String templateName, String goodsId) {
	}

	@Override
	public void selectAll(Boolean selectAll) {

	}

}
