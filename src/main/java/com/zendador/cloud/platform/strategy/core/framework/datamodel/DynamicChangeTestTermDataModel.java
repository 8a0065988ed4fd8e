package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * 动态数据项的业务值变化的数据测试项DataModel
 */
public class DynamicChangeTestTermDataModel extends DefaultDataModel {

}
