/*
 * View callbacks over IBaseView: DefaultViewDataObserver calls onChangedDataModel, and
 * DefaultTitleBarFragment implements onError and onUpdateDataModel to feed its view model.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

public interface IDefaultView<DM extends DataModel> extends IBaseView {
    void onChangedDataModel(DM dataModel);

    void onError(Throwable throwable);

    void onUpdateDataModel(DM value);
}
