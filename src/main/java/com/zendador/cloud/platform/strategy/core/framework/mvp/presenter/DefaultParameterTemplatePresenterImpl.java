/*
 * Lists local and online parameter templates, deletes local ones and downloads online ones,
 * sending results to the view or to toasts. Every model call is asynchronous and delivers its data
 * model to a consumer. The category field is shared state: each list call stores it, and delete
 * and download later reuse it. A list call must therefore run before a delete or download, or
 * those act on a null category.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateModelImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数模板 默认presenter
 */

public class DefaultParameterTemplatePresenterImpl
        extends DefaultPresenter<IDefaultParameterTemplateFunction.View, IDefaultParameterTemplateFunction.Model, ParameterTemplateDataModel>
        implements IDefaultParameterTemplateFunction.Presenter {


    @Override
    protected IDefaultParameterTemplateFunction.Model onCreateModel(Context context) {
        return new DefaultParameterTemplateModelImpl(context);
    }

    /**
     * Last category passed to either list call; it is stored even when null, and the delete and
     * download paths read it.
     */
    ParameterTemplateCategory category;

    @Override
    public void getLocalTemplates(ParameterTemplateCategory category) {
        // The category is stored before the model call, so a later delete reloads this same
        // category.
        this.category = category;
        $model().getLocalTemplates(category, new ExecuteConsumer<ParameterTemplateDataModel>() {
            @Override
            public void accept(ParameterTemplateDataModel parameterTemplateDataModel) throws Exception {
                // The view may be detached by the time the model answers, so the result is dropped
                // when there is no view.
                if (getViewType() != null) {
                    List<ParameterTemplateItemEntity> localTemplates = parameterTemplateDataModel.getLocalTemplates();
                    // A null list is replaced by an empty one, so the view clears its list instead
                    // of receiving null.
                    localTemplates = localTemplates == null ? new ArrayList<ParameterTemplateItemEntity>() : localTemplates;
                    getViewType().showLocalTemplates(localTemplates);
                }
            }
        });
    }

    @Override
    public void getOnlineTemplates(ParameterTemplateCategory category) {
        // Stored before the null check, so passing null still overwrites the category used by
        // later deletes and downloads.
        this.category = category;
        if (category == null) {
            return;
        }
        $model().getOnlineTemplates(category, new ExecuteConsumer<ParameterTemplateDataModel>() {
            @Override
            public void accept(ParameterTemplateDataModel parameterTemplateDataModel) throws Exception {
                if (getViewType() != null) {
                    List<TemplateEntity> onlineTemplates = parameterTemplateDataModel.getOnlineTemplates();
                    onlineTemplates = onlineTemplates == null ? new ArrayList<TemplateEntity>() : onlineTemplates;
                    getViewType().showOnlineTemplates(onlineTemplates);
                }
            }
        });
    }

    @Override
    public void deleteTemplates(List<ParameterTemplateItemEntity> templates) {
        // Progress shows before the call and is dismissed in DeleteTemplatesCallback; if the model
        // never calls back, the progress stays on screen.
        getUiHelper().showProgress();
        $model().deleteTemplates(templates, new DeleteTemplatesCallback(this));
    }

    /**
     * Named callback holding an explicit presenter reference; after a delete it refreshes the
     * local list for the stored category.
     */
    private static class DeleteTemplatesCallback implements ExecuteConsumer<ParameterTemplateDataModel> {

        final DefaultParameterTemplatePresenterImpl presenter;

        DeleteTemplatesCallback(DefaultParameterTemplatePresenterImpl presenter) {
            this.presenter = presenter;
        }

        @Override
        public void accept(ParameterTemplateDataModel parameterTemplateDataModel) throws Exception {
            presenter.getUiHelper().dismissProgress();
            // Reloads local templates whatever the delete outcome, since the data model is not
            // inspected; with a null category, the model receives null.
            presenter.getLocalTemplates(presenter.category);
        }
    }

    @Override
    public void submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity parameterTemplateCategory) {

    }

    @Override
    public void downloadTemplate(final TemplateEntity entity) {
        // Checks by template name within the stored category before downloading; a null result is
        // not Boolean.TRUE, so it falls through to the download.
        $model().isExistParameterTemplate(category, entity.templateName, new ExecuteConsumer<Boolean>() {
            @Override
            public void accept(Boolean isExist) throws Exception {
                if (isExist == Boolean.TRUE) {
                    getUiHelper().showToastError(R.string.parameter_test_tips_template_download_already_exists);
                    return;
                }
                $model().downloadTemplate(category, entity, new ExecuteConsumer<ParameterTemplateDataModel>() {
                    @Override
                    public void accept(ParameterTemplateDataModel parameterTemplateDataModel) throws Exception {
                        // Success is read from the data model returned by the download, and either
                        // outcome ends in a toast, with no list refresh.
                        if (parameterTemplateDataModel.getSuccessful()) {
                            getUiHelper().showToast(R.string.parameter_test_tips_template_download_success);
                        } else {
                            getUiHelper().showToast(R.string.parameter_test_tips_template_download_failed);
                        }
                    }
                });
            }
        });
    }
}
