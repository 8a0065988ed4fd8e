/*
 * Builds the pop-up window that shows a knowledge item's details, and dims the activity's content
 * area below the title bar while it is open. showDetailPopWin fills the pop-up's text views from
 * the detail held by the "repositoryNewController" model, then adds a grey shadow view that fades
 * in. It returns a configured but unshown window, so the caller must show it. Dismissing the
 * window, whether through closePopupWin, a touch outside it or a tap on the shadow, fades the
 * shadow out and removes it. The pop-up, the shadow view and the two fade animators are fields
 * shared by these methods.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.Constants;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class RepositoryNewItemDetailViewHolder extends ViewHolder {
    public static int LAYOUT_ID = R.layout.fragment_repository_new_item_detail;
    public PDFView pdfView;

    public PopupWindow popupWindow;
    public View shadowView;
    /**
     * Both fade animators are kept in fields so a new show, or the end of a fade-out, can cancel
     * whichever one is still running.
     */
    private ValueAnimator vaTagShadowShow, vaTagShadowDismiss;
    public ImageView ivRepositoryDetailImg;


    public RepositoryNewItemDetailViewHolder(View mView) {
        super(mView);

        pdfView = mView.findViewById(R.id.pdfview);
        // This writes a static of the PDF library, so the pinch zoom limit changes for every
        // PDFView in the process, not just this one.
        Constants.Pinch.MAXIMUM_ZOOM = 60;
        ivRepositoryDetailImg = mView.findViewById(R.id.ivRepositoryDetailImg);
    }

    /**
     * Each call builds a new window and a new shadow and replaces the popupWindow and shadowView
     * fields, so only the latest pop-up can be closed through closePopupWin.
     */
    public PopupWindow showDetailPopWin(Activity mActivity) {
        Context mContext = $context();
        popupWindow = new PopupWindow(mContext);
        View view = LayoutInflater.from(mView.getContext()).inflate(R.layout.widget_detail_pop, null);
        TextView tvRepositoryTitle = view.findViewById(R.id.tvRepositoryTitle);//名称
        TextView tvRepositoryTag = view.findViewById(R.id.tvRepositoryTag);//类型
        TextView tvRepositoryKeyword = view.findViewById(R.id.tvRepositoryKeyword);//关键字
        TextView tvRepositoryBrand = view.findViewById(R.id.tvRepositoryBrand);
        TextView tvRepositoryVehicleSeries = view.findViewById(R.id.tvRepositoryVehicleSeries);
        TextView tvRepositoryVehicleModel = view.findViewById(R.id.tvRepositoryVehicleModel);
        TextView tvRepositoryController = view.findViewById(R.id.tvRepositoryController);
        TextView tvRepositoryPFaultCode = view.findViewById(R.id.tvRepositoryPFaultCode);
        TextView tvRepositorySFFaultCode = view.findViewById(R.id.tvRepositorySFFaultCode);
        TextView tvRepositoryContent = view.findViewById(R.id.tvRepositoryContent);
        // The controller is looked up by its string key; the detail shown is whatever its model
        // last stored.
        RmiRepositoryNewController mRepositoryNewController = ControllerSupportWrapper.getController("repositoryNewController");
        KnowledgeDetailData currentDetail = mRepositoryNewController.$model().getKnowledgeDetailData();
        // With no stored detail, the text views keep whatever text the inflated layout gives them.
        if (currentDetail != null) {
            tvRepositoryTitle.setText(currentDetail.getTitle());
            tvRepositoryTag.setText(currentDetail.getCyclopediaType().getName());
            tvRepositoryKeyword.setText(currentDetail.getTag());

            tvRepositoryBrand.setText(currentDetail.getVehicleBrand());
            tvRepositoryVehicleSeries.setText(currentDetail.getVehicleSeries());
            tvRepositoryVehicleModel.setText(currentDetail.getVehicleModel());
            tvRepositoryController.setText(currentDetail.getVehicleConfig());
            tvRepositoryPFaultCode.setText(currentDetail.getPcode());
            tvRepositorySFFaultCode.setText(currentDetail.getSpn());
            tvRepositoryContent.setText(currentDetail.getContent());
        }

        // The activity passed in must contain both the fragment_content frame and the title_bar,
        // because both are used below without a null check.
        FrameLayout layContent = mActivity.findViewById(R.id.fragment_content);
        TitleBar title_bar = mActivity.findViewById(R.id.title_bar);

        // 添加阴影
        if (shadowView != null) {
            layContent.removeView(shadowView);
        }
        // Any earlier shadow is removed first, so repeated calls do not stack grey overlays.
        shadowView = new View(mContext);
        layContent.addView(shadowView);
        shadowView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.backgroundColor80000000));
        // The shadow starts at the title bar's Y position and fills the rest of the frame; for
        // example, a 1800 px tall frame with the title bar at y = 100 gives a 1700 px shadow
        // placed at y = 100.
        float titleBarHeight = title_bar.getY();
        shadowView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, layContent.getHeight() - (int) titleBarHeight));
        shadowView.setY(titleBarHeight);
        // A tap on the dimmed area closes the pop-up, and that dismissal in turn starts the
        // fade-out.
        shadowView.setOnClickListener(v -> {
            closePopupWin();
        });
        showTagPopupWinShadow();
        // The listener keeps a reference to layContent so the fade-out can remove the shadow from
        // that same frame.
        popupWindow.setOnDismissListener(() -> dismissTagPopupWinShadow(layContent));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is the full display width in pixels; the height follows the content.
        popupWindow.setWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        // Setting a background drawable is what lets PopupWindow react to the outside-touch
        // setting above on older platform versions.
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.theme_color_white));
        return popupWindow;
    }


    /**
     * Fades the shadow from alpha 0 to 1 over 500 ms. Both animators are cancelled first so a
     * fade-out left over from an earlier pop-up cannot keep changing, or remove, the new shadow.
     */
    private void showTagPopupWinShadow() {
        closeShowShadow();
        closeDismissShadow();
        vaTagShadowShow = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        vaTagShadowShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (shadowView != null)
                    shadowView.setAlpha(value);
            }
        });
        vaTagShadowShow.start();
    }

    /**
     * 隐藏标签阴影
     */
    private void dismissTagPopupWinShadow(FrameLayout layContent) {
        if (shadowView != null) {
            // Fades alpha from 1 to 0 over 250 ms. If there is no shadow, nothing is started.
            vaTagShadowDismiss = ValueAnimator.ofFloat(1f, 0f).setDuration(250);
            vaTagShadowDismiss.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (shadowView != null) {
                        shadowView.setAlpha(value);
                        // Only the last frame reaches exactly 0, so the shadow is detached and the
                        // field cleared once, when the fade ends.
                        if (value == 0f) {
                            layContent.removeView(shadowView);
                            shadowView = null;
                        }
                    }
                    // At the end both animators are released, even when the shadow was already
                    // gone.
                    if (value == 0f) {
                        closeShowShadow();
                        closeDismissShadow();
                    }
                }
            });
            vaTagShadowDismiss.start();
        }
    }

    /**
     * Cancels and drops the fade-in animator, and does nothing when none is held.
     */
    private void closeShowShadow() {
        if (vaTagShadowShow != null) {
            vaTagShadowShow.cancel();
            vaTagShadowShow = null;
        }
    }

    private void closeDismissShadow() {
        if (vaTagShadowDismiss != null) {
            vaTagShadowDismiss.cancel();
            vaTagShadowDismiss = null;
        }
    }

    /**
     * 关闭弹框
     */
    public void closePopupWin() {
        // dismiss() runs the dismiss listener and so the shadow fade-out; the field is then
        // cleared, so a second call does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
