/*
 * Drives the auxiliary-diagnosis search screen. The user types a fault code or a part term, can
 * narrow it through a cascade of brand, series, model and assembly pickers, and the search button
 * routes to a result screen with the query. The presenter fetches each picker level and the
 * suggestion lists, then calls back into the show methods; each callback fills a holder level and
 * clears the query state, and while the detail panel is collapsed it re-checks the fault box and
 * reloads fault-code suggestions. Selections live in the brand, series, model, assembly and
 * mAssemblySeries fields, and picking a higher level resets the ones below it. The fault and part
 * checkboxes are kept mutually exclusive, and the checked one picks both the suggestion source and
 * the destination route.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcVehicleType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllDtcEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllKnowledgeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAssemblyInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListBrandEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListModelEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListSeriesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructVehicleAssemblyInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisTypeFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisQueryNewViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisTypePresenter;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.ShortTimeDoubleClickCheckUtil;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultAuxDiagnosisTypePresenter.class)
public class DefaultAuxDiagnosisQueryFragment
		extends DefaultTitleBarFragment<DefaultAuxDiagnosisTypePresenter, DefaultAuxDiagnosisTypeDataModel>
		implements IDefaultAuxDiagnosisTypeFunction.StructView, View.OnClickListener {
	/**
	 * Separator that joins a part model and a part name in showStructVehicleAssembly; the query
	 * methods split assembly on it. It holds only letters and underscores, so String.split treats
	 * it literally.
	 */
	private final String CutString = "pingjie_i_i_pingjie";

	protected DefaultAuxDiagnosisQueryNewViewHolder mHolder;
	protected int selectType = 0x00;
	protected boolean isVehicle = true; // true:整车，false：部件
	/**
	 * Remembers which checkbox the user last tapped, so collapsing the detail panel in onClick can
	 * restore that choice.
	 */
	private boolean isSearchDtc = true;

	/**
	 * Maps a brand code to the brand flag from the brand list. In the series step a missing or
	 * true flag requests vehicle models, while false skips the model level and requests assembly
	 * models directly. The map is rebuilt on each brand list.
	 */
	protected Map<String, Boolean> brandTypeList;
	/**
	 * Series code kept when the chosen brand skips the model level; it is sent as the assembly
	 * type whenever isVehicle is false.
	 */
	protected String mAssemblySeries;

	/**
	 * Codes of the current selections; each lower one is reset to empty when a higher level is
	 * picked.
	 */
	protected String brand, series, model, assembly;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitleBar(TitleBar titleBar) {
		super.initTitleBar(titleBar);
		titleBar.setTitleGravity(Gravity.CENTER);
		titleBar.setTitle(getContext().getString(R.string.detection_main_menu_label_auxiliary_diagnosis));

		// Text-only action (drawable 0) that opens the parts list route.
		getTitleBar().addAction(new TitleBar.Action() {
			@Override
			public String getText() {
				return getResources().getString(R.string.question_catalog);
			}

			@Override
			public int getDrawable() {
				return 0;
			}

			@Override
			public void performAction(View view) {
				Map<String, String> params = RouterWrapper.ParameterBuilder.create()
						.addParam("type", 3)//3代表部件目录
						.build();
				RouterWrapper.newBuilder(getContext())
						.setRouterName("AUXILIARY_DIAGNOSIS_PARTS_LIST")
						.setParams(params)
						.build()
						.start();
			}
		});
	}

	@Override
	protected int onBindContentLayoutId() {
		return DefaultAuxDiagnosisQueryNewViewHolder.LAYOUT_ID;
	}

	@Override
	protected void onContentLayoutCreated(View view) {
		// The holder must exist before any listener is wired, since every other method reads its
		// views.
		mHolder = new DefaultAuxDiagnosisQueryNewViewHolder(view);
		mHolder.mBtnSearch.setOnClickListener(this);
		mHolder.mTextSearchDetail.setOnClickListener(this);
		mHolder.mCbFault.setOnClickListener(view1 -> {
			isSearchDtc = true;
			getFaultInfo();
		});
		mHolder.mCbParts.setOnClickListener(view1 -> {
			isSearchDtc = false;
			getPartInfo();
		});

		// Picker callback. one is a DtcVehicleType ordinal as a string, two is the brand flag,
		// index is the level tapped and contentId is the chosen code. When the tapped level is
		// below mHolder.mIndex, removeView is called with that index before the branches below
		// update the selection fields.
		mHolder.setCallBackSelectId((one, two, index, contentId) -> {
			if (index < mHolder.mIndex) {
				mHolder.removeView(index);
			}
			// 如果是品牌选择
			if (DtcVehicleType.BRAND.ordinal() == Integer.parseInt(one)) {
				// The brand row's flag sets vehicle versus part mode, both for the holder and for
				// how assembly is split later.
				if (two) {
					isVehicle = true;
					mHolder.currentIsVehicle = true;
				} else {
					isVehicle = false;
					mHolder.currentIsVehicle = false;
				}
				getPresenter().getVehicleSeries(contentId);
				brand = contentId;
				series = model = assembly = mAssemblySeries = "";
			}
			// 如果是车系选择
			if (DtcVehicleType.CAR_SERIES.ordinal() == Integer.parseInt(one)) {
				// Relies on brandTypeList from showStructVehicleBrand. For a false brand, the
				// assembly request uses display names read from the holder with an empty model,
				// and the series code goes to mAssemblySeries instead of series.
				Boolean type = brandTypeList.get(brand);
				if (type == null || type) {
					getPresenter().getVehicleModel(brand, contentId);
					series = contentId;
				} else {
					Map<String, String> nameMap = mHolder.getVehicleNameMap();
					String brandKey = nameMap.get(String.valueOf(DtcVehicleType.BRAND.ordinal()));
					String seriesKey = nameMap.get(String.valueOf(DtcVehicleType.CAR_SERIES.ordinal()));
					getPresenter().listVehicleAssemblyModel(brandKey, seriesKey, "");
					mAssemblySeries = contentId;
				}
				model = assembly = "";
			}
			// 如果是车型选择
			if (DtcVehicleType.CAR_MODEL.ordinal() == Integer.parseInt(one)) {
				// Assembly models are requested by display names from the holder's name map, keyed
				// by level ordinal, while model keeps the code.
				Map<String, String> nameMap = mHolder.getVehicleNameMap();
				String brandKey = nameMap.get(String.valueOf(DtcVehicleType.BRAND.ordinal()));
				String seriesKey = nameMap.get(String.valueOf(DtcVehicleType.CAR_SERIES.ordinal()));
				String modelKey = nameMap.get(String.valueOf(DtcVehicleType.CAR_MODEL.ordinal()));
				getPresenter().listVehicleAssemblyModel(brandKey, seriesKey, modelKey);
				model = contentId;
				assembly = "";
			}
			// 如果是总成选择
			if (DtcVehicleType.ASSEMBLY_TYPE.ordinal() == Integer.parseInt(one)) {
				// Picking an assembly ends the cascade; clearData unchecks both boxes, so the user
				// must choose a query type again.
				assembly = contentId;
				clearData();
			}
		});
		// Checking the fault box by default makes fault-code search the initial mode.
		mHolder.mCbFault.setChecked(true);
	}

	/**
	 * Runs after the part box toggles. The fault box takes the opposite state, the typed text is
	 * cleared and suggestions reload for whichever box ends up checked, so unchecking parts
	 * switches to fault codes.
	 */
	private void getPartInfo() {
		if (mHolder.mCbParts.isChecked()) {
			mHolder.mCbFault.setChecked(false);
		} else {
			mHolder.mCbFault.setChecked(true);
		}
		mHolder.clearEtDtcInfo();
		if (mHolder.mCbParts.isChecked()) {
			getKnowledgeList();
		} else {
			getDtcListInfo();
		}
	}

	/**
	 * Mirror of getPartInfo, driven by the fault box.
	 */
	private void getFaultInfo() {
		if (mHolder.mCbFault.isChecked()) {
			mHolder.mCbParts.setChecked(false);
		} else {
			mHolder.mCbParts.setChecked(true);
		}
		mHolder.clearEtDtcInfo();
		if (mHolder.mCbFault.isChecked()) {
			getDtcListInfo();
		} else {
			getKnowledgeList();
		}
	}

	/**
	 * Builds the assembly type and marker for the knowledge request by splitting assembly on
	 * CutString. For assembly M1 + CutString + Pump, the split is [M1, Pump]. In part mode s2s is
	 * Pump and assemType is mAssemblySeries. In vehicle mode s2s is M1, and assemType is Pump only
	 * when brand, series or model is empty.
	 */
	protected void getKnowledgeList() {
		String assemType = "";
		String s2s = "";
		// The null guard keeps split from throwing; an empty string splits to one empty element,
		// so s2s stays empty.
		if (assembly == null) {
			assembly = "";
		}
		if (!isVehicle) {
			assemType = mAssemblySeries;
			String[] split = assembly.split(CutString);
			if (split.length > 1) {
				s2s = split[1];
			}
		} else {
			String[] split = assembly.split(CutString);
			if (split.length > 1) {
				s2s = split[0];
			}
			if (Check.isEmpty(brand) || Check.isEmpty(series) || Check.isEmpty(model)) {
				if (split.length > 1) {
					assemType = split[1];
				}
			}
		}
		getPresenter().listAllPartsKnowledge(brand, series, model, assemType, s2s);
	}

	/**
	 * Takes the same inputs as getKnowledgeList, but vehicle mode uses the other order: for [M1,
	 * Pump], assemType is M1 only when brand, series or model is empty, and s2s is Pump. Part mode
	 * matches the knowledge request.
	 */
	protected void getDtcListInfo() {
		String assemType = "";
		String s2s = "";
		if (assembly == null) {
			assembly = "";
		}
		if (!isVehicle) {
			assemType = mAssemblySeries;
			String[] split = assembly.split(CutString);
			if (split.length > 1) {
				s2s = split[1];
			}
		} else {
			String[] split = assembly.split(CutString);
			if (Check.isEmpty(brand) || Check.isEmpty(series) || Check.isEmpty(model)) {
				if (split.length >= 2) {
					assemType = split[0];
				}
			}
			if (split.length >= 2) {
				s2s = split[1];
			}
		}
		getPresenter().listAllDtcTreeNode(brand, series, model, assemType, s2s);
	}

	@Override
	protected void onDisplay() {
		// Each time the fragment shows, brands are fetched again; that callback rebuilds the first
		// picker and resets the query state.
		getPresenter().getVehicleBrand();
	}

	/**
	 * Unchecks both query-type boxes, swaps in an empty suggestion adapter and clears the typed
	 * text, so suggestions from an earlier selection are gone.
	 */
	protected void clearData(){
		mHolder.mCbFault.setChecked(false);
		mHolder.mCbParts.setChecked(false);
		mHolder.mEtDtc.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line));
		mHolder.clearEtDtcInfo();
	}

	@Override
	public void showDtcInfo(List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> value) {
		String hint = getResources().getString(R.string.hint_dtc_fault_search);
		mHolder.showDtcInfo(value);
		mHolder.mEtDtc.setHint(hint);
	}

	@Override
	public void showComponents(List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> value) {
		String hint = getResources().getString(R.string.hint_part_fault_search);
		// Unlike showDtcInfo, a null or empty result leaves the current suggestions in place; only
		// the hint changes.
		if (value != null && value.size() > 0) {
			mHolder.showDtcInfo(value);
		}
		mHolder.mEtDtc.setHint(hint);
	}

	@Override
	public void onClick(View view) {
		// A click that the double-click checker rejects, coming too soon after the last one, is
		// ignored.
		if (!ShortTimeDoubleClickCheckUtil.getInstance().checkViewClick(view.getId())) {
			return;
		}
		String assemType = "";
		String s2s = "";
		if (view.getId() == R.id.btn_search) {
			String dtcValue = mHolder.mEtDtc.getText().toString().trim();

			// This selection check blocks the search only while the detail panel is open. With one
			// entry an empty value fails, with more an empty brand text fails, and a null map
			// always fails. Each failure shows the brand-select tip.
			Map<String, String> map = mHolder.getDiagnostickMap();
			String toastStr = "";
			boolean is = true;
			if (map != null) {
				if (map.size() == 1) {
					toastStr = getString(R.string.aux_diagnosis_query_tips_vehicle_brand_select);
					for (String key : map.keySet()) {
						String vl = map.get(key);
						if (Check.isEmpty(vl)) {
							is = false;
						}
					}
				} else if (map.size() > 1) {
					if (mHolder != null && mHolder.tempBrand.getText().length() == 0) {
						toastStr = getString(R.string.aux_diagnosis_query_tips_vehicle_brand_select);
						is = false;
					}
				}
			} else {
				is = false;
				toastStr = getString(R.string.aux_diagnosis_query_tips_vehicle_brand_select);
			}
			if (!is && mHolder.isNeedSetDetail) {
				getUiHelper().showToast(toastStr);
				return;
			}

			// clearData can leave both boxes unchecked, so a query type must be chosen first.
			if (!mHolder.mCbFault.isChecked() && !mHolder.mCbParts.isChecked()) {
				getUiHelper().showToast(R.string.aux_diagnosis_query_tips_select_query_type);
				return;
			}
			if (assembly == null) {
				assembly = "";
			}
			// In vehicle mode the first half becomes assemType only while the vehicle is not fully
			// chosen. For example, [M1, Pump] with brand, series and model all set gives an empty
			// assemType and s2s Pump.
			if (isVehicle) {
				String[] split = assembly.split(CutString);
				if (split.length > 1) {
					assemType = split[0];
				}
				if (!Check.isEmpty(brand) && !Check.isEmpty(series) && !Check.isEmpty(model)) {
					assemType = "";
				}
				if (split.length >= 2) {
					s2s = split[1];
				}
			} else {
				assemType = mAssemblySeries;
				String[] split = assembly.split(CutString);
				if (split.length > 1) {
					s2s = split[1];
				}
			}

			// Part-search destination by default; fault-code searches switch to the list route
			// below.
			String storeName = "AUXILIARY_DIAGNOSIS_PARTS_LIST";

			Map<String, String> map1 = null;
			// With the detail panel open the route carries every selection; with it closed, only
			// the type and the typed text are sent.
			if (mHolder.isNeedSetDetail) {
				if (!mHolder.mCbFault.isChecked()) {
					if (TextUtils.isEmpty(dtcValue)) {
						String tipsCheck = getResources().getString(R.string.hint_part_fault_search);
						getUiHelper().showToast(tipsCheck);
						return;
					}
					// Part searches in vehicle mode send the first half as the marker, matching
					// getKnowledgeList rather than the value computed above.
					if(isVehicle) {
						String[] split = assembly.split(CutString);
						if (split.length > 1) {
							s2s = split[0];
						}
					}
					// The same assemType fills both the assembly id and the electrical series id.
					map1 = RouterWrapper.ParameterBuilder.create()
							.addParam("vehicleBrandId", brand) // 品牌id
							.addParam("vehicleSeriesId", series) // 车系id
							.addParam("vehicleModelId", model) // 车型id
							.addParam("assemblyId", assemType) // 总成ID
							.addParam("elecSeriesId", assemType) // 电器系列ID
							.addParam("assemblyMarkerId", s2s)
							.addParam("type", 2)//2代表部件问题搜索
							.addParam("searchValue", dtcValue)//部件
							.build();

					storeName = "AUXILIARY_DIAGNOSIS_PARTS_LIST";
				} else {
					if (TextUtils.isEmpty(dtcValue)) {
						String tipsCheck = getResources().getString(R.string.hint_dtc_fault_search);
						getUiHelper().showToast(tipsCheck);
						return;
					}
					map1 = RouterWrapper.ParameterBuilder.create()
							.addParam("vehicleBrandId", brand) // 品牌id
							.addParam("vehicleSeriesId", series) // 车系id
							.addParam("vehicleModelId", model) // 车型id
							.addParam("assemblyId", assemType) // 总成ID
							.addParam("elecSeriesId", assemType) // 电器系列ID
							.addParam("assemblyMarkerId", s2s)
							.addParam("type", 1)//1代表故障码
							.addParam("searchValue", dtcValue)
							.build();
					storeName = "app$auxiliary_diagnosis_list";
				}

			} else {
				if (!mHolder.mCbFault.isChecked()) {
					if (TextUtils.isEmpty(dtcValue)) {
						String tipsCheck = getResources().getString(R.string.hint_part_fault_search);
						getUiHelper().showToast(tipsCheck);
						return;
					}
					map1 = RouterWrapper.ParameterBuilder.create()
							.addParam("type", 2)//部件2
							.addParam("searchValue", dtcValue)//部件
							.build();
				} else {
					if (TextUtils.isEmpty(dtcValue)) {
						String tipsCheck = getResources().getString(R.string.hint_dtc_fault_search);
						getUiHelper().showToast(tipsCheck);
						return;
					}
					map1 = RouterWrapper.ParameterBuilder.create()
							.addParam("type", 1)//故障码1
							.addParam("searchValue", dtcValue)//故障码
							.build();
					storeName = "app$auxiliary_diagnosis_list";
				}
			}
			RouterWrapper.newBuilder(getContext())
					.setRouterName(storeName)
					.setParams(map1)
					.build()
					.start();
		} else if (view.getId() == R.id.text_search_detail) {
			// Collapsing hides the pickers, drops every selection, returns to vehicle mode and
			// restores the box the user last tapped.
			if (mHolder.isNeedSetDetail) {
				mHolder.mLlLayout.setVisibility(View.GONE);
				mHolder.mTextSearchDetail.setText(getString(R.string.search_more_down));
				brand = series = model = assembly = mAssemblySeries = "";
				isVehicle = true;
				if (isSearchDtc) {
					mHolder.mCbFault.setChecked(true);
					mHolder.mCbParts.setChecked(false);
				} else {
					mHolder.mCbParts.setChecked(true);
					mHolder.mCbFault.setChecked(false);
				}
			} else {
				// Expanding shows the pickers, calls removeView with 0 and fetches brands, so the
				// cascade is rebuilt from the first level.
				mHolder.mLlLayout.setVisibility(View.VISIBLE);
				mHolder.mTextSearchDetail.setText(getString(R.string.search_more_up));
				mHolder.removeView(0);
				getPresenter().getVehicleBrand();
			}
			// The flag flips only after both branches, so each branch reads the old state. The
			// reload then uses the cleared or kept selections.
			mHolder.isNeedSetDetail = !mHolder.isNeedSetDetail;
			if (mHolder.mCbFault.isChecked()) {
				getDtcListInfo();
			} else {
				getKnowledgeList();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// In Assembly client mode, leaving needs confirmation. Confirming disconnects the ECU when
		// the detection menu controller is registered, with progress shown until the result
		// arrives, then closes the dialog and goes back. Other modes go back at once.
		BoxClientConfig instance = BoxClientConfig.getInstance();
		ClientFunctionMode clientFunctionMode = instance.getClientFunctionMode();
		if (clientFunctionMode == ClientFunctionMode.Assembly) {
			getUiHelper().showTips(R.string.expert_exit_meeting_title, R.string.tip_aux_detection_exit,
					R.string.dialog_button_confirm, (dialog, which) -> {
						RmiDetectionMenuController detectionMenuController = (RmiDetectionMenuController)
								ControllerSupportWrapper.getController("detectionMenuController");
						if (detectionMenuController != null) {
							getUiHelper().showProgress();
							detectionMenuController.disconnectEcu()
									.execute((ExecuteConsumer<DetectionMenuDataModel>) o -> getUiHelper().dismissProgress());
						}
						dialog.dismiss();
						// Inside a lambda, super still refers to this fragment's parent class.
						super.onBackPressed();
					},
					R.string.dialog_button_cancel, (dialog, which) -> {
						dialog.dismiss();
					});
		} else {
			super.onBackPressed();
		}
	}

	/******* 以下是车辆信息接口查询车辆信息 *******/

	@Override
	public void showStructVehicleBrand(List<DefaultStructListBrandEntity> value) {
		// Fills the brand level with three things: display names for the picker, brand name to
		// code for the holder, and brand code to flag for the series step. A duplicate name keeps
		// the last code. Null or empty input still adds an empty level and resets the query state.
		List<String> brandList = new ArrayList<>();
		brandTypeList = new HashMap<>();
		Map<String, String> nameMap = new HashMap<>();
		String type = String.valueOf(DtcVehicleType.BRAND.ordinal());

		if (value != null && value.size() > 0) {
			for (DefaultStructListBrandEntity seriesEntity : value) {
				brandList.add(seriesEntity.getBrandName());
				brandTypeList.put(seriesEntity.getBrandCode(), seriesEntity.getBrand());
				nameMap.put(seriesEntity.getBrandName(), seriesEntity.getBrandCode());
			}
		}
		mHolder.addView(type, brandList, nameMap, brandTypeList);
		clearData();

		// With the panel collapsed, fault mode is restored and fault-code suggestions reload,
		// because clearData has just unchecked both boxes.
		if (!mHolder.isNeedSetDetail) {
			mHolder.mCbFault.setChecked(true);
			getFaultInfo();
		}
	}

	@Override
	public void showStructVehicleSeries(List<DefaultStructListSeriesEntity> value) {
		// Works like the brand level but with no flags; each series name maps to its series code.
		List<String> seriesList = new ArrayList<>();
		Map<String, String> nameMap = new HashMap<>();
		String type = String.valueOf(DtcVehicleType.CAR_SERIES.ordinal());

		if (value != null && value.size() > 0) {
			for (DefaultStructListSeriesEntity seriesEntity : value) {
				seriesList.add(seriesEntity.getSeriesName());
				nameMap.put(seriesEntity.getSeriesName(), seriesEntity.getSeriesCode());
			}
		}
		mHolder.addView(type, seriesList, nameMap);
		clearData();
		if (!mHolder.isNeedSetDetail) {
			mHolder.mCbFault.setChecked(true);
			getFaultInfo();
		}
	}

	@Override
	public void showStructVehicleModel(List<DefaultStructListModelEntity> value) {
		// Each model name maps to its vehicle model code.
		List<String> modelList = new ArrayList<>();
		Map<String, String> nameMap = new HashMap<>();
		String type = String.valueOf(DtcVehicleType.CAR_MODEL.ordinal());

		if (value != null && value.size() > 0) {
			for (DefaultStructListModelEntity carTypeEntity : value) {
				modelList.add(carTypeEntity.getVehicleModelName());
				nameMap.put(carTypeEntity.getVehicleModelName(), carTypeEntity.getVehicleModel());
			}
		}
		mHolder.addView(type, modelList, nameMap);
		clearData();
		if (!mHolder.isNeedSetDetail) {
			mHolder.mCbFault.setChecked(true);
			getFaultInfo();
		}
	}

	@Override
	public void showStructAssembly(List<DefaultStructAssemblyInfoEntity> value) {
		// Name and value are both the assembly model, with no CutString, so a later split of this
		// assembly yields one element and an empty marker.
		List<String> assemblyList = new ArrayList<>();
		Map<String, String> nameMap = new HashMap<>();
		String type = String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal());

		if (value != null && value.size() > 0) {
			type = String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal());
			for (DefaultStructAssemblyInfoEntity assemblyEntity : value) {
				assemblyList.add(assemblyEntity.getAssemblyModel());
				nameMap.put(assemblyEntity.getAssemblyModel(), assemblyEntity.getAssemblyModel());
			}
		}
		mHolder.addView(type, assemblyList, nameMap);
		clearData();
		if (!mHolder.isNeedSetDetail) {
			mHolder.mCbFault.setChecked(true);
			getFaultInfo();
		}
	}

	@Override
	public void showStructVehicleAssembly(List<DefaultStructVehicleAssemblyInfoEntity> value) {
		// Each value joins the part model and part name with CutString, for example M1 + CutString
		// + Pump, which the query methods split back into two halves.
		List<String> assemblyList = new ArrayList<>();
		Map<String, String> nameMap = new HashMap<>();
		String type = String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal());

		if (value != null && value.size() > 0) {
			type = String.valueOf(DtcVehicleType.ASSEMBLY_TYPE.ordinal());
			for (DefaultStructVehicleAssemblyInfoEntity assemblyEntity : value) {
				assemblyList.add(assemblyEntity.getPartName());
				nameMap.put(assemblyEntity.getPartName(), assemblyEntity.getPartModel() + CutString + assemblyEntity.getPartName());
			}
		}
		mHolder.addView(type, assemblyList, nameMap);
		clearData();
		if (!mHolder.isNeedSetDetail) {
			mHolder.mCbFault.setChecked(true);
			getFaultInfo();
		}
	}

	private List<DefaultStructListDtcTreeNodeEntity.RecordsDTO> dtcTreeNodes = null;

	@Override
	public void showDtcComponents(List<DefaultStructAllDtcEntity> dtcComponents) {
		// Only each entry's name becomes a suggestion. A null list leaves the suggestions
		// untouched, but an empty list is passed on, unlike in showComponents; the fault-code hint
		// is set either way.
		String hint = getResources().getString(R.string.hint_dtc_fault_search);
		if (dtcComponents != null) {
			List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> listBean = new ArrayList<>();
			for (DefaultStructAllDtcEntity temp : dtcComponents) {
				DefaultAuxDiagnosisTypeDataModel.DtcListBean bean = new DefaultAuxDiagnosisTypeDataModel.DtcListBean();
				bean.setValue(temp.getName());
				listBean.add(bean);
			}
			mHolder.showDtcInfo(listBean);
		}
		mHolder.mEtDtc.setHint(hint);
	}

	@Override
	public void showKnowledgeComponents(List<DefaultStructAllKnowledgeEntity> value) {
		// Same mapping for knowledge entries, with the part-search hint.
		String hint = getResources().getString(R.string.hint_part_fault_search);
		if (value != null) {
			List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> listBean = new ArrayList<>();
			for (DefaultStructAllKnowledgeEntity temp : value) {
				DefaultAuxDiagnosisTypeDataModel.DtcListBean bean = new DefaultAuxDiagnosisTypeDataModel.DtcListBean();
				bean.setValue(temp.getName());
				listBean.add(bean);
			}
			mHolder.showDtcInfo(listBean);
		}
		mHolder.mEtDtc.setHint(hint);
	}

}
