/*
 * Shows one knowledge entry chosen on the home page: its text and an image gallery. onDisplay
 * reads the current entity from the model of "repositoryController" and draws it. The presenter
 * can later call setDetail, which redraws from the model's current detail data instead. Both paths
 * call setSize with 0 and 0 when there are no images, and with 1 and the image count otherwise.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.holder.RepositoryItemDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryItemDetailPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@RequiresPresenter(DefaultRepositoryItemDetailPresenterImpl.class)
public class RepositoryItemDetailFragment
        extends DefaultTitleBarFragment<DefaultRepositoryItemDetailPresenterImpl, RepositoryDataModel>
        implements IDefaultRepositoryItemDetailFunction.View {

    /**
     * Despite its name, holds the item-detail holder created in onContentLayoutCreated.
     */
    private RepositoryItemDetailViewHolder repositoryHomePageViewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return RepositoryItemDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View root) {
        repositoryHomePageViewHolder = new RepositoryItemDetailViewHolder(root);
    }

    @Override
    protected void onDisplay() {
        RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        RepositoryDataModel model = controller.$model();
        KnowledgeEntity currentknowledgeEntity = model.getCurrentknowledgeEntity();
        // With no selected entity the screen stays as inflated: no text, no images and no toast.
        if (currentknowledgeEntity == null) {
            return;
        }


        String content = currentknowledgeEntity.getContent();
        // Empty or null text hides the content view. Nothing in this class makes it visible again,
        // so the view stays hidden for the rest of this fragment's life.
        if (TextUtils.isEmpty(content)) {
            repositoryHomePageViewHolder.repository_detail_content.setVisibility(View.GONE);
        } else {
            repositoryHomePageViewHolder.repository_detail_content.setText(content);
        }

        List<String> images = currentknowledgeEntity.getImages();
        // A null or empty image list gives setSize(content, 0, 0) plus a toast. For example, three
        // images give setSize(content, 1, 3) and load those three into the adapter.
        if (Check.isEmpty(images)) {
            repositoryHomePageViewHolder.setSize(content, 0, 0);
            getUiHelper().showToast(R.string.repository_empty);
        } else {
            repositoryHomePageViewHolder.setSize(content, 1, images.size());
            repositoryHomePageViewHolder.detailAdapter.setImages(images);
        }

    }

    @Override
    public void setDetail() {
        RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        RepositoryDataModel model = controller.$model();
        // getCurrentDetail() must be non-null here, because unlike onDisplay this method has no
        // null check.
        KnowledgeDetailData currentDetail = model.getCurrentDetail();

        List<String> images = currentDetail.getImages();

        // Same branching as onDisplay, but the toast and the adapter update come before setSize
        // here.
        if (Check.isEmpty(images)) {
            getUiHelper().showToast(R.string.repository_empty);
            repositoryHomePageViewHolder.setSize(currentDetail.getContent(), 0, 0);
        } else {
            repositoryHomePageViewHolder.detailAdapter.setImages(images);
            repositoryHomePageViewHolder.setSize(currentDetail.getContent(), 1, images.size());

        }
    }

}
