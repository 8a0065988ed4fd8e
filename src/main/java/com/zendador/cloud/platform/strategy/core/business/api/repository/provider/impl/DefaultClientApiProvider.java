/*
 * Default IClientApiProvider that maps each client action interface to one concrete implementation
 * class. Every method calls that class's no-argument constructor and returns the new object.
 * Nothing is cached and the provider keeps no fields, so two calls never return the same instance.
 * Swapping an implementation means changing only the matching method here.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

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
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.AnnualSurveyActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.EcuConnectLogActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.EolDecreaseRewriteTimesActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.EolFileActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.EolRewriteLogActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.ExpertActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.FileUploadActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.PermissionActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.PhoneDeviceinfoActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.RoleUserActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TaskActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TechnicianActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TestTemplateActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IClientApiProvider;

public class DefaultClientApiProvider implements IClientApiProvider {

    /**
     * No arguments are passed, so any server address or service the EcuConnectLogActionImpl needs
     * must come from its own constructor.
     */
    @Override
    public IEcuConnectLogAction ecuConnectLogAction() {
        return new EcuConnectLogActionImpl();
    }

    /**
     * Builds a fresh EolFileActionImpl on each call, so callers that call repeatedly create a new
     * object every time.
     */
    @Override
    public IEolFileAction eolFileAction() {
        return new EolFileActionImpl();
    }

    /**
     * Returns a new EolRewriteLogActionImpl, separate from any earlier one this provider handed
     * out.
     */
    @Override
    public IEolRewriteLogAction eolRewriteLogAction() {
        return new EolRewriteLogActionImpl();
    }

    /**
     * The override keeps the interface's method name, though the class it builds is
     * EolDecreaseRewriteTimesActionImpl.
     */
    @Override
    public IEolDecreaseRewriteTimesAction eolRecreaseRewriteTimesAction() {
        return new EolDecreaseRewriteTimesActionImpl();
    }

    /**
     * Returns a new ExpertActionImpl per call; no instance is shared between callers.
     */
    @Override
    public IExpertAction expertAction() {
        return new ExpertActionImpl();
    }

    /**
     * Builds a FileUploadActionImpl on each call, so state held in one returned object is not
     * visible through another.
     */
    @Override
    public IFileUploadAction fileUploadAction() {
        return new FileUploadActionImpl();
    }

    /**
     * The interface marks this method deprecated; this override carries no such mark and still
     * returns a new RoleUserActionImpl.
     */
    @Override
    public IRoleUserAction roleUserAction() {
        return new RoleUserActionImpl();
    }

    /**
     * Returns a new PermissionActionImpl; the order of methods here differs from the interface,
     * which has no effect in Java.
     */
    @Override
    public IPermissionAction permissionAction() {
        return new PermissionActionImpl();
    }

    /**
     * Returns a new TechnicianActionImpl on every call.
     */
    @Override
    public ITechnicianAction technicianAction() {
        return new TechnicianActionImpl();
    }

    /**
     * Returns a new TestTemplateActionImpl, built with its no-argument constructor.
     */
    @Override
    public ITestTemplateAction testTemplateAction() {
        return new TestTemplateActionImpl();
    }

    /**
     * Returns a separate TaskActionImpl on every call.
     */
    @Override
    public ITaskAction taskAction() {
        return new TaskActionImpl();
    }

    /**
     * The class name spells Deviceinfo with a lowercase i, unlike the IPhoneDeviceInfoAction
     * interface it satisfies.
     */
    @Override
    public IPhoneDeviceInfoAction phoneDeviceInfoAction() {
        return new PhoneDeviceinfoActionImpl();
    }

    /**
     * Returns a new AnnualSurveyActionImpl each time it is called.
     */
    @Override
    public IAnnualSurveyAction annualSurveyAction() {
        return new AnnualSurveyActionImpl();
    }
}
