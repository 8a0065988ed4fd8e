/*
 * Fills the item detail screen from the base fragment's show calls, each of which forwards its
 * data to the view holder built with the layout. Freeze-frame and Xset lists first go to
 * OBDInfoReadFreezeFrameAspect, then the same list goes to the holder. The assembly id is filled
 * from the router parameter of that name.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.view.View;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.OBDInfoReadFreezeFrameAspect;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fenretec_core.ui.framework.mvp.holder.FenreTecDtcItemDetailViewHolder;

import java.util.List;

/**
 * Item detail screen with its own layout and a hidden title bar. Showing the item and its frame
 * lists goes through FenreTecDtcItemDetailViewHolder.
 */
public class FenreTecDtcItemDetailFragment extends DefaultDtcItemFragment {

    protected FenreTecDtcItemDetailViewHolder viewHolder;

    @RouterParam("assemblyId")
    protected String assemblyId;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The bar is hidden instead of configured, and super.initTitleBar is not called.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return FenreTecDtcItemDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View container) {
        // A new holder is made for each created layout, so nothing is drawn into views from an
        // earlier layout.
        viewHolder = new FenreTecDtcItemDetailViewHolder(container);
    }

    @Override
    public void showDtcItem(DtcInfoEntity dtcInfo) {
        viewHolder.setDtcInfo(dtcInfo);
    }

    @Override
    public void showDtcItemTitle(String title) {
        // The item title is left to the base class; the holder only receives the freeze-frame
        // title.
        super.showDtcItemTitle(title);
    }

    @Override
    public void setFreezeFrameTitle(String title) {
        viewHolder.setFreezeFrameTitle(title);
    }

    @Override
    public void showFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrameInfos) {
        // The aspect receives the list before the holder draws it, and the holder then gets that
        // same list object.
        OBDInfoReadFreezeFrameAspect.aspectOf().handleShowFreezeFrameAction(freezeFrameInfos);
        viewHolder.setFreezeFrameInfos(freezeFrameInfos);
    }

    @Override
    public void showXsetInfos(List<XsetInfoEntity> xsetInfos) {
        OBDInfoReadFreezeFrameAspect.aspectOf().handleShowXSetAction(xsetInfos);
        viewHolder.setXsetInfos(xsetInfos);
    }
}
