/*
 * Serves the knowledge-list screens by turning each RmiRepositoryController call into one request
 * on the action from knowledgeAction(), queued with ServiceApiManager and answered through a
 * Callback. Each callback writes its result into the RepositoryDataModel returned by $model() and
 * passes that model, or for getNumByDtcode a plain count, to the caller's ExecuteConsumer. Both
 * the success and the failure path call the consumer, and exceptions thrown by the consumer are
 * caught and printed, so they do not propagate out of the callback. initData reads InitType and
 * dtCode from the model, so those must be set before it runs.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeApiProviderImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.config.RepositoryInitType;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

/**
 * Binds this controller to RepositoryDataModel and registers it under
 * RmiRepositoryController.ControllerName.
 */
@RequiresDataModel(RepositoryDataModel.class)
@Controller(name = RmiRepositoryController.ControllerName)
public class RepositoryController extends AbstractController<RepositoryDataModel> implements RmiRepositoryController{
    /**
     * Executes the data-model observable from initDataModel at construction, before any request
     * method can be called.
     */
    public RepositoryController(){
        initDataModel().execute();
    }

    /**
     * Passes on the base class's data-model observable unchanged, and the constructor is the place
     * that executes it.
     */
    @Override
    public DataModelObservable<RepositoryDataModel> initDataModel() {
        return super.getDataModel();
    }

    @Override
    public void getCategory(final ExecuteConsumer<RepositoryDataModel> consumer) {
        // Loads the category list, then copies the server message and the list into the model.
        ServiceApiManager
                .getInstance()
                .put(knowledgeAction().getCategory())
                .execute(new Callback<ResponseResult<List<Category>>>(){
                    @Override
                    public void onSuccess(ResponseResult<List<Category>> data) {
                        RepositoryDataModel dataModel = $model();
                        dataModel.setMessage(data.getMsg());
                        List<Category> categories = data.getData();
                        // A null list clears the categories and leaves the current category as it
                        // was.
                        if(categories == null) {
                            dataModel.setCategories(null);
                        }else{
                            dataModel.setCategories(categories);
                            // The current category is replaced only when at least one entry came
                            // back. For example, [A, B] makes A current, while an empty list is
                            // stored but leaves the previous current category in place.
                            if(categories.size() > 0){
                                dataModel.setCurrentCategory(categories.get(0));
                            }
                        }

                        // The consumer is wrapped so that its exceptions are printed and not
                        // thrown into the network callback.
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        try {
                            consumer.accept($model());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initData(final ExecuteConsumer<RepositoryDataModel> consumer) {
        RepositoryDataModel dataModel = $model();

        KnowledgeListRequestEntity entity = new KnowledgeListRequestEntity();
        // Only WithDtCode sends the stored dtCode as otherParam, and any other mode sends an empty
        // entity. InitType must be non-null because equals is called on it.
        if(dataModel.InitType.equals(RepositoryInitType.WithDtCode)){
            entity.setOtherParam(dataModel.getDtCode());
        }

        ServiceApiManager
                .getInstance()
                .put(knowledgeAction().getList(entity))
                .execute(new Callback<ResponseResult<KnowledgeData>>(){

                    @Override
                    public void onSuccess(ResponseResult<KnowledgeData> data) {
                        // Marks the load successful, turns off alert-style messages and stores the
                        // returned list data, which is null when the response carries none.
                        RepositoryDataModel dataModel = $model();
                        dataModel.setSuccessful(true);
                        dataModel.setMessageAlert(false);
                        dataModel.setCurrentKnowledgeData(data.getData());
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        // Clears the previous list so stale entries are not kept. It then asks for
                        // a toast and turns the server error code into text through ServerCode and
                        // the context's string resources.
                        RepositoryDataModel dataModel = $model();
                        dataModel.setCurrentKnowledgeData(null);
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                        dataModel.setMessage(getContext().getResources().getString(ServerCode.parseCode(error.getCode()).getMessageResId()));
                        dataModel.setSuccessful(false);
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void searchData(final ExecuteConsumer<RepositoryDataModel> consumer, String dtType, String otherParam) {
        KnowledgeListRequestEntity entity = new KnowledgeListRequestEntity();
        // Empty strings become null so that "" and null are treated alike. For example, dtType ""
        // with otherParam "X" sends only otherParam.
        dtType = TextUtils.isEmpty(dtType) ? null : dtType;
        otherParam = TextUtils.isEmpty(otherParam) ? null : otherParam;
        entity.setDtType(dtType);
        entity.setOtherParam(otherParam);
        // Success and failure handling match initData exactly, and only the request entity
        // differs.
        ServiceApiManager
                .getInstance()
                .put(knowledgeAction().getList(entity))
                .execute(new Callback<ResponseResult<KnowledgeData>>(){

                    @Override
                    public void onSuccess(ResponseResult<KnowledgeData> data) {
                        RepositoryDataModel dataModel = $model();
                        dataModel.setSuccessful(true);
                        dataModel.setMessageAlert(false);
                        dataModel.setCurrentKnowledgeData(data.getData());
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        RepositoryDataModel dataModel = $model();
                        dataModel.setCurrentKnowledgeData(null);
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                        dataModel.setMessage(getContext().getResources().getString(ServerCode.parseCode(error.getCode()).getMessageResId()));
                        dataModel.setSuccessful(false);
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getDetailById(final ExecuteConsumer<RepositoryDataModel> consumer, long id) {
        // Fetches one entry's detail by its id.
        ServiceApiManager
                .getInstance()
                .put(knowledgeAction().getGet(id))
                .execute(new Callback<ResponseResult<KnowledgeDetailData>>(){

                    @Override
                    public void onSuccess(ResponseResult<KnowledgeDetailData> data) {
                        RepositoryDataModel dataModel = $model();
                        // Unlike the list callbacks, this path also copies the server message into
                        // the model on success.
                        dataModel.setMessage(data.getMsg());
                        dataModel.setSuccessful(true);
                        dataModel.setMessageAlert(false);
                        dataModel.setCurrentDetail(data.getData());
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        RepositoryDataModel dataModel = $model();
                        dataModel.setSuccessful(false);
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                        dataModel.setMessage(getContext().getResources().getString(ServerCode.parseCode(error.getCode()).getMessageResId()));
                        try {
                            // On failure an empty KnowledgeDetailData is set instead of null, so
                            // on this path the consumer always receives a detail object.
                            dataModel.setCurrentDetail(new KnowledgeDetailData());
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getNumByDtcode(final ExecuteConsumer<Integer> consumer, String dtCode) {
        // Reuses the list endpoint with dtCode as otherParam and reports only how many entries
        // came back.
        KnowledgeListRequestEntity entity = new KnowledgeListRequestEntity();
        entity.setOtherParam(dtCode);
        ServiceApiManager
                .getInstance()
                .put(knowledgeAction().getList(entity))
                .execute(new Callback<ResponseResult<KnowledgeData>>(){

                    @Override
                    public void onSuccess(ResponseResult<KnowledgeData> data) {
                        // Missing response data or a null content list is mapped to 0.
                        KnowledgeData knowledgeData = data.getData();
                        List<KnowledgeEntity> entities = knowledgeData == null ? null : knowledgeData.getContent();
                        // A content list holding three entries yields 3, because the count is the
                        // size of this one response's list.
                        int num = entities == null ? 0 : entities.size();
                        try {
                            consumer.accept(num);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        try {
                            // Failure also reports 0, so the caller cannot tell a failed request
                            // from a code with no entries.
                            consumer.accept(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getCommonPhonemon(final ExecuteConsumer<RepositoryDataModel> consumer) {
        // Requests the list from getTop5DtType and stores it on the model unchanged.
        ServiceApiManager
                .getInstance()
                .put(knowledgeAction().getTop5DtType())
                .execute(new Callback<ResponseResult<List<String>>>(){

                    @Override
                    public void onSuccess(ResponseResult<List<String>> data) {
                        RepositoryDataModel dataModel = $model();
                        dataModel.setCommonPhonemone(data.getData());
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        RepositoryDataModel dataModel = $model();
                        // On failure the list is set to null, so consumers must handle null as
                        // well as an empty list.
                        dataModel.setCommonPhonemone(null);
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Goes through the provider singleton, which creates one KnowledgeActionImpl on first use and
     * returns it on later calls. Because the method is protected, a subclass may override it to
     * supply a different action.
     */
    protected IKnowledgeAction knowledgeAction(){
        return KnowledgeApiProviderImpl.getInstance().IKnowledgeAction();
    }
}
