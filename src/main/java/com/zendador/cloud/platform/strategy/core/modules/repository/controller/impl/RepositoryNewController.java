/*
 * Runs the knowledge-repository requests and reports each result through a RepositoryNewDataModel
 * handed to the caller's ExecuteConsumer. Each request method fetches the model with $model() and
 * builds its request from one of two action providers: the knowledge action or the vehicle-info
 * action. It queues that request on ServiceApiManager and fills the model in an anonymous
 * Callback. On success it sets the successful flag, clears the message alert and stores the result
 * in the field that belongs to that request. On failure it resets that field, sets a Toast message
 * looked up from the server error code and sets successful to false. The consumer is called on
 * both paths, so the successful flag tells it which path ran.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.controller.impl;

import android.content.Context;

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
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.RepositoryFenreTecBrand;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewVehicleInfoAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeNewApiProviderImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeNewVehicleInfoApiProviderImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotations give the model type as RepositoryNewDataModel, the same type argument passed to
 * AbstractController, and register the controller under the name repositoryNewController.
 */
@RequiresDataModel(RepositoryNewDataModel.class)
@Controller(name = "repositoryNewController")
public class RepositoryNewController extends AbstractController<RepositoryNewDataModel> implements RmiRepositoryNewController {

    public RepositoryNewController(){
        // The observable from initDataModel is executed once here, at construction, before any
        // request method can call $model().
        initDataModel().execute();
    }

    @Override
    public DataModelObservable<RepositoryNewDataModel> initDataModel() {
        // Returns the base class's observable unchanged; the constructor depends on this to run
        // it.
        return super.getDataModel();
    }

    @Override
    public void searchRepositoryData(Context context, ExecuteConsumer<RepositoryNewDataModel> consumer, KnowledgeNewListRequestEntity knowledgeNewListQueryDto) {
        // The model is taken before the request is queued, and both callbacks below write into
        // this same reference.
        RepositoryNewDataModel model = $model();
        // put registers the request built by the knowledge action, and execute delivers its
        // outcome to the callback passed here.
        ServiceApiManager.getInstance()
                .put(knowledgeNewAction().searchRepositoryData(context, knowledgeNewListQueryDto))
                .execute(new Callback<ResponseResult<KnowledgeNewData>>() {

                    @Override
                    public void onSuccess(ResponseResult<KnowledgeNewData> responseResult) {
                        // The flags and the data are all set before consumer.accept, so the
                        // consumer sees a complete state.
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        model.setCurrentKnowledgeData(responseResult.getData());
                        // Any exception the consumer throws is printed and swallowed here, so it
                        // never leaves the callback.
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // The earlier result is set to null so that a failed search cannot be read
                        // as the current data.
                        model.setCurrentKnowledgeData(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        // The text uses the controller's own getContext(), not the context
                        // argument of this method. ServerCode.parseCode turns the error code into
                        // a ServerCode, and its message resource id is resolved to a string.
                        model.setMessage(getContext().getResources().getString(ServerCode.parseCode(errorResult.getCode()).getMessageResId()));
                        // Unlike onSuccess, this path leaves the message-alert flag untouched, so
                        // it keeps whatever value the model already held.
                        model.setSuccessful(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void searchRecentlyData(ExecuteConsumer<RepositoryNewDataModel> consumer, String type, int limit) {
        RepositoryNewDataModel model = $model();
        ServiceApiManager.getInstance()
                .put(knowledgeNewAction().searchRecentlyData(type, limit))
                .execute(new Callback<ResponseResult<KnowledgeLogData>>() {

                    @Override
                    public void onSuccess(ResponseResult<KnowledgeLogData> responseResult) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        // The browsing-history data is stored as returned, with no conversion.
                        model.setBrowHistoryKnowledgeData(responseResult.getData());
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // History is cleared to null on failure, so it differs from a successful
                        // but empty response.
                        model.setBrowHistoryKnowledgeData(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getContext().getResources().getString(ServerCode.parseCode(errorResult.getCode()).getMessageResId()));
                        model.setSuccessful(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only the brand name of each RepositoryFenreTecBrand is kept. It is wrapped as the
     * vehicleName of a KnowledgeDfData so that the brand, series and model lists share one element
     * type.
     */
    @Override
    public void searchByBrand(ExecuteConsumer<RepositoryNewDataModel> consumer) {
        // Same flow as searchRepositoryData, but the request comes from the vehicle-info action
        // instead of the knowledge action.
        RepositoryNewDataModel model = $model();
        ServiceApiManager.getInstance()
                .put(knowledgeNewVehicleInfoAction().searchByBrand())
                .execute(new Callback<ResponseResult<List<RepositoryFenreTecBrand>>>() {

                    @Override
                    public void onSuccess(ResponseResult<List<RepositoryFenreTecBrand>> responseResult) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        // A fresh list is built on each success, so an empty brand list from the
                        // server gives an empty list here, never null.
                        List<KnowledgeDfData> knowledgeBrandsData = new ArrayList<>();
                        List<RepositoryFenreTecBrand> repositoryBrandsDataList = responseResult.getData();
                        // Example: brands named A and B give two KnowledgeDfData, with vehicleName
                        // A and then B, in server order. No other brand field is copied.
                        for (RepositoryFenreTecBrand repositoryBrandsData : repositoryBrandsDataList) {
                            KnowledgeDfData knowledgeData = new KnowledgeDfData();
                            knowledgeData.setVehicleName(repositoryBrandsData.getBrandName());
                            knowledgeBrandsData.add(knowledgeData);
                        }
                        model.setKnowledgeBrandsDataList(knowledgeBrandsData);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // null marks the failure case, as distinct from the empty list a
                        // successful call with no brands would store.
                        model.setKnowledgeBrandsDataList(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getContext().getResources().getString(ServerCode.parseCode(errorResult.getCode()).getMessageResId()));
                        model.setSuccessful(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void searchBySeries(String brandName, ExecuteConsumer<RepositoryNewDataModel> consumer) {
        RepositoryNewDataModel model = $model();
        ServiceApiManager.getInstance()
                .put(knowledgeNewVehicleInfoAction().searchBySeries(brandName))
                .execute(new Callback<ResponseResult<List<String>>>() {

                    @Override
                    public void onSuccess(ResponseResult<List<String>> responseResult) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        // Each series string becomes the vehicleName of its own KnowledgeDfData,
                        // so the series list has the same element type as the brand list.
                        List<KnowledgeDfData> knowledgeSeriesData = new ArrayList<>();
                        List<String> repositorySeriesDataList = responseResult.getData();
                        // Example: series X, Y and Z give three entries, in the same order, each
                        // holding only vehicleName.
                        for (String repositorySeries : repositorySeriesDataList) {
                            KnowledgeDfData knowledgeData = new KnowledgeDfData();
                            knowledgeData.setVehicleName(repositorySeries);
                            knowledgeSeriesData.add(knowledgeData);
                        }
                        model.setKnowledgeSeriesDataList(knowledgeSeriesData);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // Only the series list is reset here; the brand and model lists already in
                        // the model are not touched.
                        model.setKnowledgeSeriesDataList(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getContext().getResources().getString(ServerCode.parseCode(errorResult.getCode()).getMessageResId()));
                        model.setSuccessful(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void searchByModel(String rmiRepositoryFenreTecBrand, String series, ExecuteConsumer<RepositoryNewDataModel> consumer) {
        RepositoryNewDataModel model = $model();
        ServiceApiManager.getInstance()
                .put(knowledgeNewVehicleInfoAction().searchByModel(rmiRepositoryFenreTecBrand, series))
                .execute(new Callback<ResponseResult<List<String>>>() {

                    @Override
                    public void onSuccess(ResponseResult<List<String>> responseResult) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);

                        // Model names are wrapped the same way as series, each string becoming a
                        // KnowledgeDfData with only vehicleName set.
                        List<KnowledgeDfData> knowledgeVehicleModelData = new ArrayList<>();
                        List<String> repositoryVehicleModel = responseResult.getData();
                        for (String repositoryModelData : repositoryVehicleModel) {
                            KnowledgeDfData knowledgeData = new KnowledgeDfData();
                            knowledgeData.setVehicleName(repositoryModelData);
                            knowledgeVehicleModelData.add(knowledgeData);
                        }
                        // The wrapped list replaces whatever model list the model held before.
                        model.setKnowledgeVehicleModelDataList(knowledgeVehicleModelData);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // A failed lookup leaves null in the model list, while a successful empty
                        // response stores an empty list.
                        model.setKnowledgeVehicleModelDataList(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getContext().getResources().getString(ServerCode.parseCode(errorResult.getCode()).getMessageResId()));
                        model.setSuccessful(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getTagData(ExecuteConsumer<RepositoryNewDataModel> consumer) {
        RepositoryNewDataModel model = $model();
        ServiceApiManager.getInstance()
                .put(knowledgeNewAction().getRepositoryTabData())
                .execute(new Callback<ResponseResult<List<KnowledgeTagData>>>() {

                    @Override
                    public void onSuccess(ResponseResult<List<KnowledgeTagData>> responseResult) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        // The tag list from the response is stored directly, with no copying or
                        // wrapping.
                        model.setTagDataList(responseResult.getData());
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // On failure the tag list is set to null, so earlier tags are not shown as
                        // current.
                        model.setTagDataList(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getContext().getResources().getString(ServerCode.parseCode(errorResult.getCode()).getMessageResId()));
                        model.setSuccessful(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void addRecentlyRecord(long id, ExecuteConsumer<RepositoryNewDataModel> consumer) {
        RepositoryNewDataModel model = $model();
        ServiceApiManager.getInstance()
                .put(knowledgeNewAction().addRecentlyRecordData(id))
                .execute(new Callback<ResponseResult<ResponseResult>>() {

                    @Override
                    public void onSuccess(ResponseResult<ResponseResult> responseResult) {
                        // The addRecentlyRecord flag is the only result of this request; it is
                        // true here and false in onFailure.
                        model.setAddRecentlyRecord(true);
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // The flag is set to false, so a consumer can tell a failed add apart from
                        // a successful one.
                        model.setAddRecentlyRecord(false);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getContext().getResources().getString(ServerCode.parseCode(errorResult.getCode()).getMessageResId()));
                        model.setSuccessful(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void clearRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer) {
        RepositoryNewDataModel model = $model();
        ServiceApiManager.getInstance()
                .put(knowledgeNewAction().deleteSearchRecentlyData())
                .execute(new Callback<ResponseResult<ResponseResult>>() {

                    @Override
                    public void onSuccess(ResponseResult<ResponseResult> responseResult) {
                        // There is no data field for this request, so on success only the
                        // successful and message-alert flags change. Any history list already in
                        // the model stays until it is fetched again.
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // No field is reset on failure, because this request stores no data in the
                        // model.
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getContext().getResources().getString(ServerCode.parseCode(errorResult.getCode()).getMessageResId()));
                        model.setSuccessful(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getDetailData(ExecuteConsumer<RepositoryNewDataModel> consumer, long detailId) {
        RepositoryNewDataModel model = $model();
        ServiceApiManager.getInstance()
                .put(knowledgeNewAction().getDetailData(detailId))
                .execute(new Callback<ResponseResult<KnowledgeDetailData>>() {

                    @Override
                    public void onSuccess(ResponseResult<KnowledgeDetailData> responseResult) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        model.setKnowledgeDetailData(responseResult.getData());
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // The detail is set to null on failure, so an earlier detail cannot be
                        // taken for the requested one.
                        model.setKnowledgeDetailData(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getContext().getResources().getString(ServerCode.parseCode(errorResult.getCode()).getMessageResId()));
                        model.setSuccessful(false);
                        try {
                            consumer.accept(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Looks up the vehicle-info provider's singleton on every call. Being protected, the method
     * can be overridden by a subclass to supply another action.
     */
    protected IKnowledgeNewVehicleInfoAction knowledgeNewVehicleInfoAction() {
        return KnowledgeNewVehicleInfoApiProviderImpl.getInstance().IKnowledgeNewVehicleInfoAction();
    }

    /**
     * Looks up the knowledge provider's singleton on every call, and every request method except
     * the brand, series and model lookups goes through it.
     */
    protected IKnowledgeNewAction knowledgeNewAction() {
        return KnowledgeNewApiProviderImpl.getInstance().IKnowledgeNewAction();
    }

    /**
     * Converts only when the object is an ArrayList, so any other List type or a null object
     * returns null rather than an empty list. Each element passes through clazz.cast in order; a
     * null element is kept, and a wrong type throws ClassCastException. Example: an ArrayList of
     * "a" and "b" with String.class gives ["a", "b"], while the same list with Integer.class
     * throws at "a".
     */
    public <T> List<T> objToList(Object object, Class<T> clazz) {
        List<T> result = new ArrayList<T>();
        if (object instanceof ArrayList<?>) {
            for (Object o : (List<?>) object) {
                result.add(clazz.cast(o));
            }
            return result;
        }
        return null;
    }

}
