/*
 * Base controller that stamps security settings onto each data model it creates. The role module,
 * found once by reflection on the concrete controller class, selects a RoleUserPermissionHandler,
 * and that handler's flags are copied into the model. The inner callback adapter lets remote calls
 * report failures into the same model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.factory.RoleModuleFactory;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionHandler;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;

public class DefaultController<M extends DefaultDataModel> extends AbstractController<M> {
    private final RoleModuleFactory roleModuleFactory;

    public DefaultController() {
        // getClass() returns the runtime subclass, so each concrete controller resolves its own
        // role module once, at construction.
        this.roleModuleFactory = RoleModuleFactory.reflectRoleModule(getClass());
    }

    @Override
    protected M createModel() {
        M dataModel = super.createModel();
        // A null model from the superclass is returned unchanged, without consulting the
        // permission manager.
        if(dataModel != null) {
            String module = roleModuleFactory.getValue();
            RoleUserPermissionManager manager = RoleUserPermissionManager.getInstance();
            RoleUserPermissionHandler handler = manager.getRoleUserPermissionHandler(module);
            dataModel.setHasSecurityPermission(handler.isEnableSecurityRole());
            dataModel.setReadSecurityLevel(handler.getReadSecurityLevel());
            dataModel.setWriteSecurityLevel(handler.getWriteSecurityLevel());
        }
        return dataModel;
    }

    /**
     * A remote call whose answer reaches the model through its listeners: beforeOnResponse hands the
     * model on once the peer has answered; a failed call marks the model failed first.
     */
    public abstract class ConversationCallbackAdapter extends RemoteMessageCallback {
        @Override
        public void onSuccess(RemoteMessage data) {
            beforeOnResponse();
        }

        /**
         * Marks the model as failed and flagged for an alert, with text from
         * conversationFailureMessage, then calls the same beforeOnResponse hook that success uses.
         * The class is inner, so $model() refers to the enclosing controller's model.
         */
        @Override
        public void onFailure(Throwable err) {
            M model = $model();
            model.setSuccessful(false);
            model.setMessageAlert(true);
            model.setMessage(conversationFailureMessage(err));
            beforeOnResponse();
        }

        protected abstract void beforeOnResponse();
    }
}
