/*
 * Drives a repository item detail screen that has a PDF viewer, an image pager and a pop-up detail
 * card with a dimmed backdrop. showDetailPopWin fills the card from the knowledge detail held by
 * the controller registered as "repositoryNewController". It then lays a shadow view over the
 * fragment content below the title bar, starts fading it in, and returns the configured window for
 * the caller to show. Dismissing the window, whether by an outside touch, a tap on the shadow or
 * closePopupWin, fades the shadow out and removes it. The animator, shadow and popup fields are
 * set back to null when released, so the whole cycle can be run again.
 */
package com.privobex.fenretec_core.ui.framework.mvp.holder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.ui.framework.adapter.ViewAdapter;

import java.util.List;

public class FenreTecRepositoryItemDetailViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_repository_item_detail;

    public PDFView pdfView;
    public ViewPager vpImage;
    /**
     * These two animators hold the running fade-in and fade-out of the shadow. Each is null when
     * no such fade is in progress.
     */
    private ValueAnimator vaTagShadowShow;
    private ValueAnimator vaTagShadowDismiss;
    /**
     * Holds the window last built by showDetailPopWin. closePopupWin sets it to null, so it is
     * non-null only while a window may still be open.
     */
    public PopupWindow popupWindow;
    /**
     * Holds the dim overlay. Both animators and showDetailPopWin read and replace this field, and
     * it becomes null once the fade-out reaches zero.
     */
    public View shadowView;

    public FenreTecRepositoryItemDetailViewHolder(View itemView) {
        super(itemView);
        pdfView = itemView.findViewById(R.id.pdfview);
        vpImage = itemView.findViewById(R.id.vp_image);
    }

    /**
     * 设置多张IMG
     */
    public void setPaths(List<String> pathList) {
        // Each call builds a new adapter from pathList and installs it on the pager, replacing any
        // earlier one.
        ViewAdapter va = new ViewAdapter(pathList);
        vpImage.setAdapter(va);
        va.notifyDataSetChanged();
    }

    /**
     * For Repository - Item Detail View
     */
    public PopupWindow showDetailPopWin(Activity activity) {
        Context context = $context();
        popupWindow = new PopupWindow(context);
        // The view is inflated with no parent, so the popup's size comes from setWidth and
        // setHeight below rather than from the layout's root.
        View detailView = LayoutInflater.from(mView.getContext()).inflate(R.layout.widget_detail_pop, null);

        TextView tvRepositoryTitle = detailView.findViewById(R.id.tvRepositoryTitle);
        TextView tvRepositoryTag = detailView.findViewById(R.id.tvRepositoryTag);
        TextView tvRepositoryKeyword = detailView.findViewById(R.id.tvRepositoryKeyword);
        TextView tvRepositoryBrand = detailView.findViewById(R.id.tvRepositoryBrand);
        TextView tvRepositoryVehicleSeries = detailView.findViewById(R.id.tvRepositoryVehicleSeries);
        TextView tvRepositoryVehicleModel = detailView.findViewById(R.id.tvRepositoryVehicleModel);
        TextView tvRepositoryController = detailView.findViewById(R.id.tvRepositoryController);
        TextView tvRepositoryPFaultCode = detailView.findViewById(R.id.tvRepositoryPFaultCode);
        TextView tvRepositorySFFaultCode = detailView.findViewById(R.id.tvRepositorySFFaultCode);
        TextView tvRepositoryContent = detailView.findViewById(R.id.tvRepositoryContent);

        // The cast assumes that the controller registered under this key is an
        // RmiRepositoryNewController. If it is another type, a ClassCastException is thrown here.
        RmiRepositoryNewController controller = (RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController");
        KnowledgeDetailData knowledgeDetailData = controller.$model().getKnowledgeDetailData();
        // With no detail data loaded, the card keeps the default text from its layout.
        if (knowledgeDetailData != null) {
            tvRepositoryTitle.setText(knowledgeDetailData.getTitle());
            tvRepositoryTag.setText(knowledgeDetailData.getCyclopediaType().getName());
            tvRepositoryKeyword.setText(knowledgeDetailData.getTag());
            tvRepositoryBrand.setText("Example Brand");
            tvRepositoryVehicleSeries.setText(knowledgeDetailData.getVehicleSeries());
            tvRepositoryVehicleModel.setText(knowledgeDetailData.getVehicleModel());
            tvRepositoryController.setText(knowledgeDetailData.getVehicleConfig());
            tvRepositoryPFaultCode.setText(knowledgeDetailData.getPcode());
            tvRepositorySFFaultCode.setText(knowledgeDetailData.getSpn());
            tvRepositoryContent.setText(knowledgeDetailData.getContent());
        }

        FrameLayout fragmentContent = activity.findViewById(R.id.fragment_content);
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        // If this method is called again before the earlier shadow has faded out, the old shadow
        // is removed so two overlays do not stack.
        if (shadowView != null) {
            fragmentContent.removeView(shadowView);
        }
        shadowView = new View(context);
        fragmentContent.addView(shadowView);
        shadowView.setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundColor80000000));
        // The shadow starts at the title bar's y and fills the rest of the content. For example,
        // content 1800 px tall with the title bar at y = 120 gives a shadow 1680 px tall placed at
        // y = 120.
        float titleBarY = titleBar.getY();
        FrameLayout.LayoutParams shadowViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, fragmentContent.getHeight() - (int) titleBarY);
        shadowView.setLayoutParams(shadowViewLayoutParams);
        shadowView.setY(titleBarY);
        // A tap on the shadow dismisses the window, and that dismissal starts the fade-out through
        // the listener set below.
        shadowView.setOnClickListener(v -> closePopupWin());

        // The fade-in starts as soon as the window is built, before the caller shows it.
        showTagPopupWinShadow();
        // fragmentContent is captured so the fade-out can remove the shadow from the same
        // container it was added to.
        popupWindow.setOnDismissListener(() -> dismissTagPopupWinShadow(fragmentContent));

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        // Together with the background drawable set below, this lets a touch outside the popup
        // dismiss it, which then runs the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(detailView);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.theme_color_white));
        return popupWindow;
    }

    /**
     * 显示弹窗背景阴影
     */
    private void showTagPopupWinShadow() {
        // Both animators are cancelled first. Otherwise a fade-out still running would reach zero
        // and remove the new shadow through the shared field. Because cancel stops without jumping
        // to the end value, that removal step never fires.
        closeShowShadow();
        closeDismissShadow();
        // The shadow's alpha follows the value from 0 to 1 over 500 ms.
        vaTagShadowShow = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        vaTagShadowShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newValue = (float) animation.getAnimatedValue();
                // The shadow may already have been cleared by a finished fade-out while this
                // animation is still running.
                if (shadowView != null)
                    shadowView.setAlpha(newValue);
            }
        });
        vaTagShadowShow.start();
    }

    /**
     * 取消弹窗背景阴影
     */
    private void dismissTagPopupWinShadow(FrameLayout fragmentContent) {
        // Does nothing when there is no shadow, for example if the fade-out already finished.
        if (shadowView != null) {
            // The fade-out runs from 1 to 0 over 250 ms, half the length of the fade-in.
            vaTagShadowDismiss = ValueAnimator.ofFloat(1f, 0f).setDuration(250);
            vaTagShadowDismiss.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newValue = (float) animation.getAnimatedValue();
                    if (shadowView != null) {
                        shadowView.setAlpha(newValue);
                        // On the frame whose value is 0, the overlay is taken out of the container
                        // and the field cleared, so no later animation can touch it.
                        if (newValue == 0f) {
                            fragmentContent.removeView(shadowView);
                            shadowView = null;
                        }
                    }
                    // This check sits outside the shadow check so that both animators are released
                    // even when the shadow was already gone.
                    if (newValue == 0f) {
                        closeShowShadow();
                        closeDismissShadow();
                    }
                }
            });
            vaTagShadowDismiss.start();
        }
    }

    /**
     * 释放动画资源
     */
    private void closeShowShadow() {
        // Cancelling and then clearing the field means a later show or dismiss always creates a
        // new animator instead of reusing a stopped one.
        if (vaTagShadowShow != null) {
            vaTagShadowShow.cancel();
            vaTagShadowShow = null;
        }
    }

    /**
     * 释放动画资源
     */
    private void closeDismissShadow() {
        if (vaTagShadowDismiss != null) {
            vaTagShadowDismiss.cancel();
            vaTagShadowDismiss = null;
        }
    }

    /**
     * 释放弹窗
     */
    public void closePopupWin() {
        // dismiss runs the dismiss listener, which starts the shadow fade-out. Setting the field
        // to null turns a second call into a no-op.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
