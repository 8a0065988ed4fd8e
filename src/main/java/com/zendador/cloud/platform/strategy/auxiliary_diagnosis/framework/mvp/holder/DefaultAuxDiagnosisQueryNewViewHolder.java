/*
 * Builds a query form of inflated picker rows, one per vehicle-type key, plus a separate
 * fault-code auto-complete field. Each row's auto-complete field is fed by a name list and a
 * name-to-id map. Rows are stored in mViewMap under an increasing integer key taken from mIndex.
 * addView and removeView change that map, and then upDateView clears mLlLayout and re-adds every
 * row, rebinding its adapter and listeners. setTextView labels each row and widens the shared
 * mMaxTextLength. Selections are written into each DiagnosticBean, read back by getDiagnostickMap
 * and getVehicleNameMap, and item clicks are also reported through CallBackSelectId.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcVehicleType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.util.PiexUtil;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.InstantAutoComplete;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultAuxDiagnosisQueryNewViewHolder extends ViewHolder {

    public final static int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis_query_new;
    public final Context mContext;
    public TextView mTextSearchDetail;
    public LinearLayout mLlLayout;
    public final InstantAutoComplete mEtDtc;//故障码
    public final Button mBtnSearch;
    public TextView mTvDesc;
    public CheckBox mCbFault;
    public CheckBox mCbParts;
    public LinearLayout mLlType;


    public DefaultAuxDiagnosisQueryNewViewHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        mTextSearchDetail = itemView.findViewById(R.id.text_search_detail);
        mLlLayout = itemView.findViewById(R.id.ll_layout);
        mEtDtc = itemView.findViewById(R.id.et_dtc_new);
        mEtDtc.setContentLimit(1);
        mBtnSearch = itemView.findViewById(R.id.btn_search);
        mTvDesc = itemView.findViewById(R.id.tv_desc);
        mCbFault = itemView.findViewById(R.id.cb_fault);
        mCbParts = itemView.findViewById(R.id.cb_parts);
        mLlType = itemView.findViewById(R.id.ll_type);

    }

    /**
     * Backing list for mEditDtcAdapter; showDtcInfo and clearEtDtcInfo clear this same list in
     * place instead of replacing it.
     */
    public List<String> mDtcList = new ArrayList<>();
    public ArrayAdapter<String> mEditDtcAdapter;
    /**
     * Read by setTextView for a CAR_SERIES row: true keeps the type's own title and hint, false
     * uses a fixed series title and hint instead.
     */
    public boolean currentIsVehicle = true;


    /**
     * Widest title width measured so far; setTextView only ever raises it, and removeView resets
     * it to 0 so the remaining rows can shrink it again.
     */
    protected int mMaxTextLength = 0;


    /**
     * 添加诊断
     */
    public void addView(String key, List<String> dlist, Map<String, String> id_map_list) {
        addView(key, dlist, id_map_list, null);
    }

    /**
     * Inflates a new row with no parent, labels it, and keeps the given list and maps in a
     * DiagnosticBean. The bean's key is the pre-incremented mIndex, so the first row gets key 1.
     * An empty or null key is recorded as type "1", while setTextView gives that row the brand
     * fallback title. The row is not attached here; upDateView rebuilds the whole layout.
     */
    public void addView(String key, List<String> dlist, Map<String, String> id_map_list, Map<String, Boolean> assemblyMap_list) {
        if (mViewMap == null) {
            mViewMap = new HashMap<>();
        }
        this.mIndex++;
        DiagnosticBean viewBean = new DiagnosticBean();
        int layoutId = R.layout.item_diagnostick;


        View view = LayoutInflater.from(mContext).inflate(layoutId, null);


        setTextView(key, view);
        // Stores the width after setTextView has possibly raised it with this row's title.
        viewBean.setTitleLength(mMaxTextLength);

        viewBean.setDtcList(dlist);
        viewBean.setAssemblyModelList(assemblyMap_list);
        viewBean.setDtcMapList(id_map_list);
        viewBean.setView(view);

        if (!Check.isEmpty(key)) {
            viewBean.setVehicleType(key);
        } else {//默认品牌
            viewBean.setVehicleType(String.valueOf("1"));
        }

        mViewMap.put(mIndex, viewBean);
        upDateView();
    }

    /**
     * 初始化title
     */
    protected View setTextView(String titleKey, View view) {

        TextView idView = view.findViewById(R.id.text_diagnostick);
        InstantAutoComplete ect = view.findViewById(R.id.et_diagnostick);

        if (mTvDesc.getVisibility() == View.VISIBLE) {
            int currentMaxTextViewWith = PiexUtil.getMaxTextViewWith(mTvDesc);
            if (mMaxTextLength < currentMaxTextViewWith) {
                mMaxTextLength = currentMaxTextViewWith;
            }
        }
        String hint_head = "请选择";

        String title = "";
        if (!Check.isEmpty(titleKey)) {
            ect.setHint(hint_head + DtcVehicleType.valueOfString(Integer.parseInt(titleKey)).getValue());

            // A later brand row replaces tempBrand, and upDateView nulls it before relabelling, so
            // it ends up on the last brand row laid out.
            if (DtcVehicleType.BRAND.ordinal() == Integer.parseInt(titleKey)) {
                tempBrand = ect;
                title = DtcVehicleType.valueOfString(Integer.parseInt(titleKey)).getValue();
                String temps = "*" + title;
                idView.setText(temps);
            } else if (DtcVehicleType.CAR_SERIES.ordinal() == Integer.parseInt(titleKey)) {
                if (currentIsVehicle) {
                    title = DtcVehicleType.valueOfString(Integer.parseInt(titleKey)).getValue();
                    idView.setText(title);
                } else {
                    title = "系列";
                    idView.setText(title);
                    ect.setHint("请选择系列");
                }
            } else {
                title = DtcVehicleType.valueOfString(Integer.parseInt(titleKey)).getValue();
                idView.setText(title);
            }


        } else {
            title = mContext.getString(R.string.knowledge_brand);
            idView.setText(title);
            ect.setHint("请选择品牌");
        }


        int currentMaxTextViewWith = PiexUtil.getMaxTextViewWith(idView);
        if (mMaxTextLength < currentMaxTextViewWith) {
            mMaxTextLength = currentMaxTextViewWith;
        }

        PiexUtil.setSameWith(mMaxTextLength, idView);
        return view;
    }


    protected Map<Integer, DiagnosticBean> mViewMap;
    public int mIndex = 0;

    /**
     * 删除试图
     */
    public void removeView(int index_) {
        // Reset before the survivors are relabelled below, so the width of a removed title no
        // longer counts.
        mMaxTextLength = 0;//把之前记录的长度先清除掉
        if (mViewMap == null) return;

        // Drops every row whose key is above index_ and keeps index_ itself. For example, keys 1,
        // 2 and 3 with index_ 1 leave only key 1 and set mIndex to 1, so the next addView uses key
        // 2. Entries are removed through the iterator so the key-set walk does not throw
        // ConcurrentModificationException. When no key is above index_, mIndex is left unchanged.
        Iterator<Integer> iterator_pos = mViewMap.keySet().iterator();
        while (iterator_pos.hasNext()) {
            int map_index = iterator_pos.next();
            if (index_ < map_index) {
                DiagnosticBean viewBean = mViewMap.get(map_index);
                if (viewBean != null) {
                    mLlLayout.removeView(viewBean.getView());
                    iterator_pos.remove();
                }
                mIndex = index_;
            }
        }
        // Relabelling the survivors rebuilds mMaxTextLength from their titles alone.
        for (DiagnosticBean remaining : mViewMap.values()) {
            if (remaining != null) {
                setTextView(remaining.getVehicleType(), remaining.getView());
            }
        }
        upDateView();
    }

    public InstantAutoComplete tempBrand;

    /**
     * 更新适配显示
     */

    protected void upDateView() {
        // Cleared first because setTextView assigns it again for each brand row during the
        // rebuild.
        tempBrand = null;
        if (mViewMap == null) return;
        // With an empty map, mLlLayout is not cleared here; removeView has already detached the
        // rows it dropped.
        if (mViewMap.size() <= 0) return;
        mLlLayout.removeAllViews();
        Iterator<Integer> iterator = mViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            int index = iterator.next();
            DiagnosticBean viewBean = mViewMap.get(index);
            if (viewBean != null) {
                final View view = viewBean.getView();

                String crruentTitleKey = viewBean.getVehicleType();
                View ttt_view = setTextView(crruentTitleKey, view);

                InstantAutoComplete ect = ttt_view.findViewById(R.id.et_diagnostick);
                List<String> dtcList = viewBean.getDtcList();
                Map<String, Boolean> assemblyModelList = viewBean.getAssemblyModelList();
                Map<String, String> dtcMapList = viewBean.getDtcMapList();
                //适配器
                ArrayAdapter<String> days = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, dtcList);
                // Typed text is stored as the selected id, so text that was typed but never picked
                // is handed out as the id; an empty field stores "" rather than null.
                ect.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!Check.isEmpty(s.toString())) {
                            viewBean.setSelecteId(s.toString());
                        } else {
                            viewBean.setSelecteId("");
                        }
                    }
                });
                // Clears focus when the dropdown closes, but only when the adapter has entries.
                ect.setOnDismissListener(() -> {
                    if (ect.getAdapter().getCount() > 0) {
                        ect.clearFocus();
                    }
                });
                ect.setAdapter(days);

                // setText fires the watcher above, which briefly stores the name as the id;
                // setSelecteId below then replaces it with the mapped id, so this order matters. A
                // name missing from dtcMapList gives a null id.
                ect.setOnItemClickListener((parent, view1, position, id) -> {
                    String s = days.getItem(position);
                    ect.setText(s);
                    ect.setSelection(s.length());
                    String currentSelecteId = dtcMapList.get(s);
                    viewBean.setSelecteName(s);
                    viewBean.setSelecteId(currentSelecteId);

                    boolean isAssemblyModel;
                    // The flag is false only when the map has more entries than the clicked
                    // position and explicitly holds FALSE for the selected id. A missing map, a
                    // short map or an absent id all count as assembly.
                    if (assemblyModelList != null && assemblyModelList.size() > position) {
                        isAssemblyModel = !Boolean.FALSE.equals(assemblyModelList.get(currentSelecteId));
                    } else {
                        isAssemblyModel = true;
                    }

                    // Passes the row's type key, the assembly flag, the row's map key and the
                    // selected id.
                    if (callBackSelectId != null) {
                        callBackSelectId.onSelecteId(crruentTitleKey, isAssemblyModel, index, currentSelecteId);
                    }
                });

                mLlLayout.addView(view);
            }

        }
    }


    /**
     * 展示故障码信息
     */
    public void showDtcInfo(List<DefaultAuxDiagnosisTypeDataModel.DtcListBean> listBeans) {
        mDtcList.clear();
        if (listBeans != null && listBeans.size() > 0) {
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i).getValue() != null) {
                    mDtcList.add(listBeans.get(i).getValue());
                }
            }
        }

        mEditDtcAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, mDtcList);

        mEtDtc.setOnDismissListener(() -> {
            if (mEtDtc.getAdapter().getCount() > 0) {
                mEtDtc.clearFocus();
            }
        });
        mEtDtc.setAdapter(mEditDtcAdapter);

        // Picking a suggestion writes it into the field and moves the cursor to the end.
        mEtDtc.setOnItemClickListener((parent, view, position, id) -> {
            String s = mEditDtcAdapter.getItem(position);
            mEtDtc.setText(s);
            mEtDtc.setSelection(s.length());
        });
    }


    /**
     * Empties the fault-code suggestions and drops focus. Before showDtcInfo has run there is no
     * adapter, so only the list and the focus change.
     */
    public void clearEtDtcInfo() {
        mDtcList.clear();
        if (mEditDtcAdapter != null) {
            mEditDtcAdapter.notifyDataSetChanged();
            mEditDtcAdapter.clear();
        }
        mEtDtc.clearFocus();
    }


    /**
     * Maps type key to selected id for every row, so when two rows share a type only the one
     * iterated last is kept. A row with an assembly model name also adds that name under the
     * ASSEMBLY_MODEL ordinal as a string. An empty map comes back when there are no rows.
     */
    public Map<String, String> getDiagnostickMap() {
        Map<String, String> idMap = new HashMap<>();
        if (mViewMap == null) return idMap;
        if (mViewMap.size() <= 0) return idMap;
        Iterator<Integer> iterator = mViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            int index = iterator.next();
            DiagnosticBean viewBean = mViewMap.get(index);
            if (viewBean != null) {
                String brand = viewBean.getVehicleType();
                String id = viewBean.getSelecteId();
                idMap.put(brand, id);
                if (viewBean.assemblyModelName != null) {
                    idMap.put(String.valueOf(DtcVehicleType.ASSEMBLY_MODEL.ordinal()), viewBean.assemblyModelName);
                }
            }
        }
        return idMap;
    }


    /**
     * Same walk as getDiagnostickMap, but maps type key to the chosen display name. That name is
     * set only by picking a dropdown item and stays null for typed text.
     */
    public Map<String, String> getVehicleNameMap() {
        Map<String, String> nameMap = new HashMap<>();

        if (mViewMap == null) return nameMap;
        if (mViewMap.size() <= 0) return nameMap;
        Iterator<Integer> iterator = mViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            int index = iterator.next();
            DiagnosticBean viewBean = mViewMap.get(index);
            if (viewBean != null) {
                String brand = viewBean.getVehicleType();
                String name = viewBean.getSelecteName();
                nameMap.put(brand, name);
            }
        }
        return nameMap;

    }


    /**
     * Per-row state, kept as an inner class of this holder. The row listeners in upDateView write
     * the selection fields, and the two map getters above read them.
     */
    public class DiagnosticBean {
        protected View view;//总布局
        protected String vehicleType;//车辆信息的key
        protected List<String> dtcList;//可选名称
        protected Map<String, String> dtcMapList;//名称对应的id
        protected Map<String, Boolean> assemblyModelList;//id对应是否为总成
        protected String selecteId;//选择的id
        protected String selecteName;//选择的name
        protected int titleLength;//名称最大长度
        protected String assemblyModelName = null;//组装

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        public List<String> getDtcList() {
            return dtcList;
        }

        public void setDtcList(List<String> dtcList) {
            this.dtcList = dtcList;
        }


        public Map<String, Boolean> getAssemblyModelList() {
            return assemblyModelList;
        }

        public void setAssemblyModelList(Map<String, Boolean> assemblyModelList) {
            this.assemblyModelList = assemblyModelList;
        }

        public Map<String, String> getDtcMapList() {
            return dtcMapList;
        }

        public void setDtcMapList(Map<String, String> dtcMapList) {
            this.dtcMapList = dtcMapList;
        }

        public String getSelecteId() {
            return selecteId;
        }

        public void setSelecteId(String selecteId) {
            this.selecteId = selecteId;
        }

        public String getSelecteName() {
            return selecteName;
        }

        public void setSelecteName(String selecteName) {
            this.selecteName = selecteName;
        }

        public int getTitleLength() {
            return titleLength;
        }

        public void setTitleLength(int titleLength) {
            this.titleLength = titleLength;
        }

        public String getAssemblyModelName() {
            return assemblyModelName;
        }

        public void setAssemblyModelName(String assemblyModelName) {
            this.assemblyModelName = assemblyModelName;
        }
    }


    public boolean isNeedSetDetail = false;


    /**
     * upDateView calls this with the row's type key, the assembly flag, the row's map key as pos
     * and the selected id as name.
     */
    public interface CallBackSelectId {
        void onSelecteId(String brand, boolean isAssembly_module, int pos, String name);
    }

    CallBackSelectId callBackSelectId;

    public void setCallBackSelectId(CallBackSelectId callBackSelectId) {
        this.callBackSelectId = callBackSelectId;
    }

}
