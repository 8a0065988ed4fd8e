/*
 * Serves a list of rewrite packages. A first page, with offset 0, is read from the local
 * EolRewritePackageDetailDao filtered by keyword. Later pages come from the remote model's
 * getPassEolOrder with keyword, type, offset and limit. Both paths report into the view's
 * endRefresh or endLoadMore, and failures are shown as tips.
 */
package com.privobex.fenretec_core.ui.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;
import com.privobex.fenretec_core.dao.EolRewritePackageDetailDao;
import com.privobex.fenretec_core.ui.framework.datamodel.EolRewriteOrderDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IEolRewriteListFunction;
import com.privobex.fenretec_core.ui.framework.mvp.model.FenreTecEolRewriteListModelImpl;

import io.reactivex.Observable;

import java.util.List;

public class FenreTecEolRewriteListPresenterImpl
        extends DefaultPresenter<IEolRewriteListFunction.View, IEolRewriteListFunction.Model, EolRewriteOrderDataModel>
        implements IEolRewriteListFunction.Presenter {

    @Override
    protected IEolRewriteListFunction.Model onCreateModel(Context context) {
        return new FenreTecEolRewriteListModelImpl(context);
    }

    @Override
    protected void onCreateTask() {

        restartableFirst(TaskEnums.REFRESH_EOL_ORDER.ordinal(),
                args -> {
                    String keyword = (String) args[0];
                    // Only args[0], the keyword, is read. The type, offset and limit passed by
                    // getEolOrder are ignored, so the local query returns the whole matching list
                    // rather than one page.
                    return Observable.create(emitter -> {

                        List<EolRewritePackageDetailEntity> listEntity = EolRewritePackageDetailDao
                                .get().queryEolRewritePackageList(keyword);
                        // The list is stored on the object $dataModel() returns, that object is
                        // marked successful, and the same object is emitted to the handler.
                        $dataModel().setPackageEntities(listEntity);
                        $dataModel().setSuccessful(true);
                        emitter.onNext($dataModel());
                    });
                },
                (view, model) -> {
                    if (!model.isSuccessful()) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showTips(model.getMessage());
                    } else {
                        // Unlike the failure and error paths, success does not dismiss progress
                        // here.
                        view.endRefresh(model);
                    }
                }, (view, error) -> {
                    getUiHelper().dismissProgress();
                    getUiHelper().showTips(error.getMessage());
                }

        );
        // Later pages go to the remote model with all four arguments, unlike the keyword-only
        // local refresh.
        restartableFirst(TaskEnums.LOAD_MORE_EOL_ORDER.ordinal(),
                args -> {
                    String keyword = (String) args[0];
                    String carModel = (String) args[1];
                    int offset = (Integer) args[2];
                    int limit = (Integer) args[3];
                    return Observable.create(emitter -> $model()
                            .getPassEolOrder(keyword, carModel, offset, limit, emitter::onNext));
                },
                (view, model) -> {
                    if (!model.isSuccessful()) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showTips(model.getMessage());
                    } else {
                        view.endLoadMore(model);
                    }
                }, (view, error) -> {
                    getUiHelper().dismissProgress();
                    getUiHelper().showTips(error.getMessage());
                }
        );
    }

    @Override
    public void getEolOrder(String keyword, String type, int offset, int limit) {
        // An offset of 0 selects the local DAO refresh; any other offset, such as 20, asks the
        // model for the next page.
        if (offset == 0) {
            start(TaskEnums.REFRESH_EOL_ORDER.ordinal(), keyword, type, offset, limit);
        } else {
            start(TaskEnums.LOAD_MORE_EOL_ORDER.ordinal(), keyword, type, offset, limit);
        }
    }

    @Override
    public void delete(String id) {

    }


    public enum TaskEnums {
        REFRESH_EOL_ORDER,
        LOAD_MORE_EOL_ORDER
    }
}
