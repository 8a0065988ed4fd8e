/*
 * Container for auxiliary diagnosis pages with the title bar hidden and paging by swipe turned on.
 * initContainer hands the page map to the holder and, only when the map holds the AUX_DIAGNOSIS
 * key, asks the presenter for data. The inherited isErrorCode string decides which query runs.
 * When the error-code tree answer arrives, the first record's tree id and node id are stored in
 * the inherited id and nodeId fields.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisContainerPresenter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisContainerFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.Map;

@RequiresPresenter(DefaultAuxDiagnosisContainerPresenter.class)
public class FenreTecAuxDiagnosisContainerFragment extends DefaultAuxDiagnosisContainerFragment {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);
        viewHolder.mViewPager.setScroll(true);
    }


    @Override
    public void initContainer(Map<String, Fragment> fragmentMap) {
        viewHolder.initPageType(dtcItemPageType, fragmentMap);
        boolean isContain = false;
        // This loop only checks whether the map contains the AUX_DIAGNOSIS key by exact string
        // match; without that key the presenter is not called.
        for (String mKey:fragmentMap.keySet()) {
            if(mKey.equals(DtcItemPageType.AUX_DIAGNOSIS.getValue())){
                isContain = true;
                break;
            }
        }
        if(isContain){
            // Only the exact string "false" picks the error-code query; a null or any other value
            // falls to getStructTreeList.
            if (isErrorCode!=null&&isErrorCode.equals("false")){
                getPresenter().getErrorCodeTreeNode(vehicleBrandId,vehicleSeriesId,vehicleModelId,assemblySeries,assemblyMarkerId,code);
            }else{
                getPresenter().getStructTreeList(id,true);
            }
        }
    }

    @Override
    public void getStructTreeForErrorCode(DefaultStructListDtcTreeNodeEntity defaultStructListDtcTreeNodeEntity) {
        super.getStructTreeForErrorCode(defaultStructListDtcTreeNodeEntity);
        // An empty record list leaves id and nodeId as they were; otherwise only the first record
        // is used.
        if (defaultStructListDtcTreeNodeEntity.getRecords().size()>0){
            id = String.valueOf(defaultStructListDtcTreeNodeEntity.getRecords().get(0).getDtcTreeId());
            nodeId = String.valueOf(defaultStructListDtcTreeNodeEntity.getRecords().get(0).getDtcTreeNodeId());
        }
    }
}
