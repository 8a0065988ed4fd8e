package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/** The calls of {@link com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.RmiDtcInfoSolutionListControllerImpl} that the models make. */
public interface RmiDtcInfoSolutionListController extends RmiController<DefaultDtcInfoSolutionListDataModel> {

    DataModelObservable<DefaultDtcInfoSolutionListDataModel> searchSolutionList(String vin, String VCI, String ccid, String pageIndex, String dtcCode, String diagCarType, String CarModel, String hardware_ver, int software_ver, int marketTime, int pageSize);

    DataModelObservable<DefaultDtcInfoSolutionListDataModel> searchSolutionInfoList(String vin, String VCI, String ccid, String pageIndex, String dtcCode, String diagCarType, String CarModel, String hardware_ver, int software_ver, int marketTime, int pageSize);
}
