/*
 * Declares the picker home-page contract: the presenter builds a list of start locations and
 * passes it to the view through onShowHomePage. The model declares no methods.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function;

import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;

import java.util.List;

public interface IFilePickerFunction {

    interface View extends IBaseView {
        void onShowHomePage(List<HomePageItemEntity> result);
    }

    interface Model {

    }

    interface Presenter {

        void showHomePage();

        void showDefault(ParamEntity param);

    }
}
