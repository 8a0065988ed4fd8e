/*
 * Manages parameter templates for a presenter. Listing local and online templates, submitting,
 * deleting and downloading are each forwarded to the injected RmiParameterTemplateController and
 * run with the caller's consumer. The existence check is the one exception: it queries
 * ParameterTemplateTableDao directly inside a MutableObservable and turns both success and failure
 * into a Boolean for the consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class DefaultParameterTemplateModelImpl extends DefaultModel<ParameterTemplateDataModel> implements IDefaultParameterTemplateFunction.Model {

    /**
     * Nothing in this class assigns it, so every forwarding method depends on it being filled
     * through ControllerInject under the name parameterTemplateController.
     */
    @ControllerInject(name = "parameterTemplateController")
    protected RmiParameterTemplateController controller;

    public DefaultParameterTemplateModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiParameterTemplateController getController() {
        return controller;
    }

    @Override
    public void getLocalTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        getController().getLocalTemplates(category).execute(consumer);
    }

    @Override
    public void getOnlineTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        getController().getOnlineTemplates(category).execute(consumer);
    }

    @Override
    public void submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity templateItemEntity, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        // The category and entity reach the controller unchanged, and the consumer gets the data
        // model that the submit task yields.
        getController().submitTemplate(category, templateItemEntity).execute(consumer);
    }

    @Override
    public void deleteTemplates(List<ParameterTemplateItemEntity> items, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        getController().deleteTemplates(items).execute(consumer);
    }

    @Override
    public void downloadTemplate(ParameterTemplateCategory category, TemplateEntity template, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        getController().downloadTemplate(category, template).execute(consumer);
    }

    @Override
    public void isExistParameterTemplate(ParameterTemplateCategory category, String templateName, ExecuteConsumer<Boolean> consumer) {
        MutableObservable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The DAO takes the name first and the category second, the reverse of this
                // method's parameter order, so keep that order when editing.
                boolean isExisted = ParameterTemplateTableDao.get().isExistParameterTemplate(templateName, category);
                emitter.onNext(isExisted);
            }
        }).execute(new ResponseObserver<Boolean>() {
            @Override
            public void onNext(Boolean isExisted) {
                // Exceptions thrown by the consumer are printed and dropped rather than rethrown
                // from onNext.
                try {
                    consumer.accept(isExisted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(HttpRequestException exception) {
                try {
                    consumer.accept(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
