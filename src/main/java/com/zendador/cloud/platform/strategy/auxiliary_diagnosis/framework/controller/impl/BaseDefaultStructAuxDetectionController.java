package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

/** The base of the controllers that call the knowledge service only. */
public abstract class BaseDefaultStructAuxDetectionController<M extends DataModel> extends BaseDefaultAuxDetectionController<M> {
}
