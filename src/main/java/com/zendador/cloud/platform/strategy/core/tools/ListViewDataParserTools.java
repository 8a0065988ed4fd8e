/*
 * Collects user-entered values from two kinds of list screens so they can be written back.
 * parseIniInfos walks every item of a DefaultIniClassifyListAdapter. When checking is on, it keeps
 * only entries that differ from the model default, are writable, were actually edited and pass
 * ItemStyleVerifyTools. With checking off, it keeps every IniInfoEntity item. parseCodeInfos reads
 * the text straight out of the on-screen row views, joins multi-value grid inputs with commas and
 * stores the result in each row's CodeInfoEntity. Both return a new list, which is empty when
 * nothing qualifies.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticGridView;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormInputItemView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultIniClassifyListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class ListViewDataParserTools {

	private ListViewDataParserTools() {
	}

	/**真实写入的数据(ini)
	 */
	public static List<IniInfoEntity> parseIniInfos(Context context,boolean hasCheckInput,ListView iniInfoListView ) throws ItemStyleVerifyTools.VerifyException {
		List<IniInfoEntity> writeIniInfoEntities = new ArrayList<>();
		ListAdapter listAdapter = iniInfoListView.getAdapter();
		// Any other adapter type, or no adapter, yields an empty list rather than an error.
		if( listAdapter != null && listAdapter instanceof DefaultIniClassifyListAdapter) {
			int itemCount = listAdapter.getCount();
			// The data model is looked up once before the loop, from the controller registered as
			// "iniInfoController", and its default values are compared with each entity's value by
			// sid.
			IniInfoDataModel iniInfoDataModel = ((RmiIniInfoController) (ControllerSupportWrapper.getController("iniInfoController"))).$model();
			for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
				DefaultIniClassifyListAdapter classifyListAdapter = (DefaultIniClassifyListAdapter) listAdapter;
				Object object = classifyListAdapter.getItemObject(itemIndex);
				if (object != null && object instanceof IniInfoEntity) {
					IniInfoEntity iniInfoEntity = (IniInfoEntity) object;
					if (hasCheckInput) { //检查输入结果
						// All four conditions must hold; an entity whose value is null or still
						// equals its default is dropped silently, not reported.
						if (iniInfoEntity.value != null
								&& !iniInfoEntity.value.equals(iniInfoDataModel.getDefaultValueBySid(iniInfoEntity.sid))//不为默认值
								&& !iniInfoEntity.isCannotWrite() //不为灰色不可设置的
								&& classifyListAdapter.isHasWriteOperation(iniInfoEntity)//是否真实输入过
						){
							// An item for which verifyItem returns false is skipped; a
							// VerifyException from it is not caught here, so it ends the whole
							// parse and the partly built list is lost.
							if(ItemStyleVerifyTools.verifyItem(context, iniInfoEntity.name, iniInfoEntity.style, iniInfoEntity.value, iniInfoEntity.maxValue
									, iniInfoEntity.minValue)) {
								writeIniInfoEntities.add(iniInfoEntity);
							}

						}
					}else{
						// Without checking, every IniInfoEntity item is returned as is, including
						// unchanged and read-only ones.
						writeIniInfoEntities.add( iniInfoEntity  );
					}
				}
			}
		}
		return writeIniInfoEntities;
	}

	/**真实写入的数据(通道参数、代码、功能各类操作)
	 */
	public static List<CodeInfoEntity> parseCodeInfos(ListView codeListView, FormInputItemView.OnInputListener<CodeInfoEntity> onInputListener) throws FormInputItemView.RequiredFieldsException, ItemStyleVerifyTools.VerifyException {
		List<CodeInfoEntity> writeCodeInfoEntities = new ArrayList<>();
		// Only child views currently attached to the ListView are visited; a child's adapter position
		// is its index after the first visible one.
		for (int itemSplitIndex = 0; itemSplitIndex < codeListView.getChildCount(); itemSplitIndex++) {
			View view = codeListView.getChildAt(itemSplitIndex);
			int position = codeListView.getFirstVisiblePosition() + itemSplitIndex;
			if (view != null) {

				CodeInfoEntity codeInfoEntity = null;
				try { //List可能变化,所以加上异常防护
					// A failed cast or an out-of-range position is caught here and leaves the
					// entity null, so the row is skipped below.
					codeInfoEntity = (CodeInfoEntity) ((BaseListAdapter) codeListView.getAdapter()).getItem(position);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (codeInfoEntity == null) {
					continue;
				}

				//单值输入
				CodeParameterFormView formView = view.findViewById(R.id.code_info_value_formView);
				//多值输入
				StaticGridView gridView = view.findViewById(R.id.code_parameter_items_gridView);

				//只处理可见控件的输入
				String inputValue = "";

				if (formView != null && formView.getVisibility() == View.VISIBLE) {
					inputValue = formView.getTextView().getText().toString();
				}

				// If both the single form and the grid are visible, the grid's joined text
				// replaces the single form's text.
				if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
					View childView = null;
					for (int itemInputIndex = 0; itemInputIndex < gridView.getChildCount(); itemInputIndex++) {
						childView = gridView.getChildAt(itemInputIndex);
						if (childView != null && childView != null && childView instanceof CodeParameterFormView) {
							String childItemInputValue = ((CodeParameterFormView) childView).getTextView().getText().toString();
							// The grid's own child index decides the separator: for example, three
							// inputs "1", "2" and "3" become "1,2,3".
							if (itemInputIndex == 0) {
								inputValue = childItemInputValue;
							} else {
								inputValue += "," + childItemInputValue;
							}
						}
					}
				}

				if (codeInfoEntity != null) {
					// The entity returned by the adapter gets the typed text as its value; a row
					// with neither input visible gets an empty string.
					codeInfoEntity.value = inputValue;
					writeCodeInfoEntities.add(codeInfoEntity);
				}
			}
		}
		return writeCodeInfoEntities;
	}
}
