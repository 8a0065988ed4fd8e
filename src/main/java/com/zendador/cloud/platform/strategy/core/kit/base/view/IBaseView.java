/*
 * Contract for views that expose a UiHelper; BaseActivity and BaseFragment implement it.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;

public interface IBaseView {

    UiHelper getUiHelper();

}
