/*
 * Backs an order list with refresh, paging and delete on top of FenreTecEolRewriteListModelImpl.
 * getEolOrder picks the refresh task when offset is 0 and the load-more task otherwise; both call
 * the model's getEolOrder with keyword, type, offset and limit. Results go to the view's
 * endRefresh or endLoadMore. delete sends an id through the model and reports deleteSuccess. Each
 * failure or error path dismisses progress before showing a tip.
 */
package com.privobex.fenretec_core.ui.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.privobex.fenretec_core.ui.framework.datamodel.EolRewriteOrderDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IEolRewriteListFunction;
import com.privobex.fenretec_core.ui.framework.mvp.model.FenreTecEolRewriteListModelImpl;

import io.reactivex.Observable;

public class FenreTecApproveEolOrderPresenterImpl
        extends DefaultPresenter<IEolRewriteListFunction.View, IEolRewriteListFunction.Model, EolRewriteOrderDataModel>
        implements IEolRewriteListFunction.Presenter {

    @Override
    protected IEolRewriteListFunction.Model onCreateModel(Context context) {
        return new FenreTecEolRewriteListModelImpl(context);
    }

    @Override
    protected void onCreateTask() {

        // args holds keyword, car model, offset and limit in the order getEolOrder passes them;
        // offset and limit come in boxed as Integer and are unboxed here.
        restartableFirst(TaskEnums.REFRESH_EOL_ORDER.ordinal(),
                args -> {
                    String keyword = (String) args[0];
                    String carModel = (String) args[1];
                    int offset = (Integer) args[2];
                    int limit = (Integer) args[3];
                    return Observable.create(emitter -> $model()
                            .getEolOrder(keyword, carModel, offset, limit, emitter::onNext));
                },
                (view, model) -> {
                    // A successful result with a null order list matches neither branch, so the
                    // view is not told and progress stays shown.
                    if (!model.isSuccessful()) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showTips(model.getMessage());
                    } else if(model.getOrderListEntity() != null) {
                        getUiHelper().dismissProgress();
                        view.endRefresh(model);
                    }
                }, (view, error) -> {
                    getUiHelper().dismissProgress();
                    getUiHelper().showTips(error.getMessage());
                }

        );
        // Uses the same query and argument layout as the refresh task; the only difference is that
        // success calls endLoadMore.
        restartableFirst(TaskEnums.LOAD_MORE_EOL_ORDER.ordinal(),
                args -> {
                    String keyword = (String) args[0];
                    String carModel = (String) args[1];
                    int offset = (Integer) args[2];
                    int limit = (Integer) args[3];
                    return Observable.create(emitter -> $model()
                            .getEolOrder(keyword, carModel, offset, limit, emitter::onNext));
                },
                (view, model) -> {
                    if (!model.isSuccessful()) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showTips(model.getMessage());
                    } else if(model.getOrderListEntity() != null) {
                        getUiHelper().dismissProgress();
                        view.endLoadMore(model);
                    }
                }, (view, error) -> {
                    getUiHelper().dismissProgress();
                    getUiHelper().showTips(error.getMessage());
                }

        );

        // args[0] is the id string passed to delete.
        restartableFirst(TaskEnums.DELETE.ordinal(),
                args -> {
                    String id = (String) args[0];
                    return Observable.create(emitter -> $model()
                            .delete(id, emitter::onNext));
                },
                (view, model) -> {
                    if (model.isSuccessful()) {
                        getUiHelper().dismissProgress();
                        view.deleteSuccess(model);
                    } else {
                        getUiHelper().dismissProgress();
                        getUiHelper().showTips(model.getMessage());
                    }
                }, (view, error) -> {
                    getUiHelper().dismissProgress();
                    getUiHelper().showTips(error.getMessage());
                }

        );
    }

    @Override
    public void getEolOrder(String keyword, String type, int offset, int limit) {
        // Example: getEolOrder(k, t, 0, 20) starts REFRESH_EOL_ORDER, while getEolOrder(k, t, 20,
        // 20) starts LOAD_MORE_EOL_ORDER; a negative offset also goes to load-more.
        if(offset == 0){
            start(TaskEnums.REFRESH_EOL_ORDER.ordinal(), keyword, type, offset, limit);
        }else{
            start(TaskEnums.LOAD_MORE_EOL_ORDER.ordinal(), keyword, type, offset, limit);
        }
    }

    @Override
    public void delete(String id) {
        start(TaskEnums.DELETE.ordinal(), id);
    }


    public enum TaskEnums {
        REFRESH_EOL_ORDER,
        LOAD_MORE_EOL_ORDER,
        DELETE
    }
}
