/*
 * Declares the client-side API actions a module must supply, with one factory method per action
 * type. Callers obtain each action through this interface rather than by naming an implementation
 * class.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IAnnualSurveyAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEcuConnectLogAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolDecreaseRewriteTimesAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolFileAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolRewriteLogAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IExpertAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IFileUploadAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPermissionAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPhoneDeviceInfoAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IRoleUserAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITaskAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITechnicianAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITestTemplateAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IClientApiProvider extends ISupportModule {
    /**
     * Constant equal to the interface's simple name; implementing classes can read it as a static
     * field.
     */
    String NAME = "IClientApiProvider";

    IEcuConnectLogAction ecuConnectLogAction();

    IEolFileAction eolFileAction();

    IEolRewriteLogAction eolRewriteLogAction();

    /**
     * The method name is spelled differently from the action type it returns; implementations must
     * override it under this exact name.
     */
    IEolDecreaseRewriteTimesAction eolRecreaseRewriteTimesAction();

    IExpertAction expertAction();

    IFileUploadAction fileUploadAction();

    IPermissionAction permissionAction();

    /**
     * Marked deprecated, yet still abstract, so every implementation must still provide it.
     */
    @Deprecated
    IRoleUserAction roleUserAction();

    ITechnicianAction technicianAction();

    ITestTemplateAction testTemplateAction();

    ITaskAction taskAction();

    IPhoneDeviceInfoAction phoneDeviceInfoAction();

    /**
     * In DefaultClientApiProvider each of these methods returns a new object per call, so a caller
     * that needs one shared instance should keep it.
     */
    IAnnualSurveyAction annualSurveyAction();
}
