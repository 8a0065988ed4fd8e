/*
 * Presents the detail of one diagnostic trouble code. It builds its model and answers the view's
 * request for the current entry by reading the selected DTC item from its OneKeyDiagnoseDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcDetailFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultOneKeyDiagnoseDtcDetailModelImpl;

public class DefaultOneKeyDiagnoseDtcDetailPresenterImpl
        extends DefaultPresenter
        <
                IDefaultOneKeyDiagnoseDtcDetailFunction.View,
                IDefaultOneKeyDiagnoseDtcDetailFunction.Model,
                OneKeyDiagnoseDataModel>
        implements
                IDefaultOneKeyDiagnoseDtcDetailFunction.Presenter {

    @Override
    protected IDefaultOneKeyDiagnoseDtcDetailFunction.Model onCreateModel(Context context) {
        return new DefaultOneKeyDiagnoseDtcDetailModelImpl(context);
    }

    @Override
    public DtcInfoEntity getCurrentDtcEntity() {
        // Starts no task, so the result is only as current as the last update to that data model.
        return $dataModel().getSelectedDtcItem();
    }

}
