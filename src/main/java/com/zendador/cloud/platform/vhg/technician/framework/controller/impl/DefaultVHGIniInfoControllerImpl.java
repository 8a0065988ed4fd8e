/*
 * Reads, writes and imports INI parameter entries, and checks that an export file exists, for a
 * controller bound to IniInfoDataModel. Reading is asynchronous. readIniInfo stores the
 * subscriber's emitter in a shared volatile field and sends a JSON request over a WebSocket.
 * onWebSocketMessage, registered in the constructor, later parses the reply, fills the model and
 * completes that same emitter. Writes go to an HTTP service after entries that are null, have no
 * value or match the model's default for their sid are dropped. The read and write streams then
 * pass through a remote-conversation step, which sends the model as a remote message, and a
 * support step that hands it to the delegate.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultIniInfoControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.IniInfoResultBean;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.framework.event.WebSocketDataEvent;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(IniInfoDataModel.class)
@RequiresRoleModule(power = PowerType.Ini)
@Controller(name = "iniInfoController")
public class DefaultVHGIniInfoControllerImpl extends VHGAbstractDetectionController<IniInfoDataModel> implements RmiIniInfoController {
    /**
     * Emitter of the read that is waiting for a WebSocket reply, or null when no read is pending.
     * readIniInfo sets it, and it is cleared after a reply is delivered or a send fails. It is
     * volatile so that the unsynchronized null check in onWebSocketMessage sees writes made on the
     * subscribing thread.
     */
    protected volatile ObservableEmitter<IniInfoDataModel> emitter;
    protected DefaultIniInfoControllerDelegate delegate;

    public DefaultVHGIniInfoControllerImpl() {
        super();
        // The delegate is built around this controller and receives read and write results through
        // the SupportDataModelFunc steps below.
        this.delegate = new DefaultIniInfoControllerDelegate(this);
        // The listener is registered here, before any read can run, so that every WebSocket
        // message reaches onWebSocketMessage on this instance.
        WebSocketDataEvent.get().register(this, this::onWebSocketMessage);
    }

    /**
     * The outer null check drops messages that arrive when no read is pending. The lock is on the
     * class object, so all instances share it.
     */
    protected void onWebSocketMessage(String message){
        if (emitter != null){
            synchronized (DefaultVHGIniInfoControllerImpl.class){
                // The field is copied into a local inside the lock because readIniInfo may have
                // replaced or cleared it since the outer check. Only this local is completed
                // below.
                ObservableEmitter<IniInfoDataModel> emitter = this.emitter;
                if (emitter == null){
                    return;
                }
                // A reply that does not parse gives null, and the model then gets the parse-error
                // text with successful left false.
                VhgResponseResult<List<IniInfoEntity>> result = GsonHelper.fromJson(message, new TypeToken<VhgResponseResult<List<IniInfoEntity>>>() {}.getType());
                IniInfoDataModel model = $model();
                boolean successful = false;
                if (result == null){
                    String text = getContext().getString(R.string.server_code_message_parse_error);
                    model.setMessage(text);
                }else {
                    successful = result.isSuccessful();
                    model.setMessage(result.getMsg());
                    if (successful){
                        List<IniInfoEntity> data = result.getData();
                        model.setInfos(data);
                        // traversalValue runs only on a successful reply, after the new entries
                        // are set.
                        model.traversalValue();
                    }
                }
                model.setSuccessful(successful);
                // An alert is requested for every failure, whether the reply failed to parse or
                // reported unsuccessful.
                model.setMessageAlert(!(successful));
                emitter.onNext(model);
                // Each reply ends the stream, so one read delivers at most one model.
                emitter.onComplete();

                // The field is cleared only if it still holds the emitter just completed.
                // readIniInfo assigns the field without this lock, so a newer read may already
                // have stored its own emitter.
                if (this.emitter == emitter){
                    this.emitter = null;
                }
            }
        }
    }

    @Override
    public DataModelObservable<IniInfoDataModel> readIniInfo() {
        // The socket is started only when it is not connected, and the request is then sent on the
        // same helper instance.
        return DataModelObservable.<IniInfoDataModel>put((e) -> {
            WebSocketHelper webSocketHelper = WebSocketHelper.getInstance();
            if (!webSocketHelper.isConnected()){
                webSocketHelper.start(getContext());
            }
            IniInfoDataModel model = $model();
            // A read still pending is completed without a value before it is replaced, so its
            // subscriber does not wait forever. A late reply to it would go to the new emitter.
            if (emitter != null){
                emitter.onComplete();
                emitter = null;
            }
            // The emitter must be stored before sendMessage, so that a fast reply finds it.
            emitter = e;
            VHGCacheManager cacheManager = VHGCacheManager.getInstance();
            // The request body is built from the four identifiers held by the cache manager.
            String json = GsonHelper.toJson(ParameterBuilder.create()
                    .addParam("mcode", cacheManager.getMcode())
                    .addParam("terminalType", cacheManager.getTerminalType())
                    .addParam("diagnoseRecordId", cacheManager.getDiagnoseRecordId())
                    .addParam("pid", cacheManager.getPid())
                    .build());

           // When the send fails, a network-error model is emitted and the stream completed at
           // once. The field is then cleared so a later message is not delivered to a finished
           // stream.
           if (!webSocketHelper.sendMessage(json)){
               String text = getContext().getString(R.string.server_code_message_network_error);
               model.setMessage(text);
               model.setMessageAlert(true);
               model.setSuccessful(false);
               e.onNext(model);
               e.onComplete();
               emitter = null;
           }

        }).transform(new RemoteConversationFunc<IniInfoDataModel>(){
            // Wraps the model in a ReadIniInfoMethod that expects a response, and sends it on the
            // remote conversation.
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new IniInfoControllerHandler.Methods.ReadIniInfoMethod(dataModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                // Passes the read result to the delegate after the remote send step.
                delegate.acceptReadIniInfo(dataModel);
            }
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> infos) {
        return DataModelObservable.<IniInfoDataModel>put((e) -> {
            IniInfoDataModel model = $model();
            List<IniInfoEntity> elements = null;
            // A null or empty input leaves elements null, which leads to the empty-write branch
            // below.
            if (infos != null && infos.size() > 0){
                elements = new ArrayList<>();
                for ( IniInfoEntity item : infos ) {
                    if (item == null)
                        continue;
                    if (item.value == null)
                        continue;
                    // A value equal to the default for its sid is skipped. For example, sid A with
                    // value 1 and default 1 is dropped, while value 2 is kept. The comparison is
                    // called on the item's value, so a null default never matches.
                    if (item.value.equals(model.getDefaultValueBySid(item.sid)))
                        continue;
                    // Only sid and value are copied into a fresh entity, so the request carries no
                    // other fields of the caller's items.
                    IniInfoEntity element = new IniInfoEntity();
                    element.sid = item.sid;
                    element.value = item.value;
                    elements.add(element);
                }
            }
            // When the list is null or every item was filtered out, the model gets a failure alert
            // and no request is made. This branch emits the model but does not complete the
            // stream.
            if (elements == null || elements.size() <= 0) {
                model.setSuccessful(false);
                model.setMessage(getContext().getResources().getString(com.zendador.cloud.platform.strategy.core.R.string.dialog_message_write_info_empty));
                model.setMessageType(DataModel.MessageType.Alert);
                e.onNext(model);
                return;
            }

            IniInfoResultBean request = new IniInfoResultBean();
            request.enOK = true;
            request.infos = elements;
            // The callback is given the emitter. Its two overrides only set success, toast type
            // and message on the model.
            $service().put($vhgApi().iniInfoAction().writeIniinfo(request))
                    .execute(new ResponseResultCallback<ResponseResult<String>>(e){

                        @Override
                        protected void onSuccessResult(ResponseResult<String> result) {
                            IniInfoDataModel model = $model();
                            model.setSuccessful(true);
                            model.setMessageType(DataModel.MessageType.Toast);
                            model.setMessage(getContext().getResources().getString(R.string.dialog_message_write_success));
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            IniInfoDataModel model = $model();
                            model.setSuccessful(false);
                            model.setMessageType(DataModel.MessageType.Toast);
                            model.setMessage(getContext().getResources().getString(R.string.dialog_message_write_failure));
                        }
                    });
        }).transform(new RemoteConversationFunc<IniInfoDataModel>(){
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new IniInfoControllerHandler.Methods.WriteIniInfoMethod(dataModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                delegate.acceptWriteIniInfo(dataModel);
            }
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> importIniInfo(File file) {
        return DataModelObservable.<IniInfoDataModel>put((e) -> {
            IniInfoDataModel model = $model();
            try {
                // When the file is read successfully, its entries replace the model's list and a
                // toast reports success.
                List<IniInfoEntity> infos = ImportExportTools.getInstance().importIniInfo(getContext(), file);
                model.setInfos(infos);
                model.setSuccessful(true);
                model.setMessage(getContext().getString(R.string.dialog_message_info_import_success));
                model.setMessageType(DataModel.MessageType.Toast);
            } catch (ImportExportTools.ImportException e1) {
                e1.printStackTrace();
                model.setSuccessful(false);
                // The failure text comes from the exception's type name. An empty name falls back
                // to the generic import-failure string.
                String message = e1.getType().getTypeName();
                model.setMessageType(DataModel.MessageType.Alert);
                model.setMessage(Check.isEmpty(message) ? getContext().getString(R.string.dialog_message_info_import_failure) : message);
            }
            // The model is emitted on both success and failure, without completing the stream.
            e.onNext(model);
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> exportIniInfo(File file) {
        // No file is written here. The outcome depends only on whether the file exists as a
        // regular file. Any message left by an earlier operation is cleared first.
        return DataModelObservable.<IniInfoDataModel>put((e) -> {
            IniInfoDataModel model = $model();
            model.setMessage(null);
            if (file == null || !file.exists() || !file.isFile()){
                model.setSuccessful(false);
                // The message was cleared above, so this check always passes and the generic
                // failure text is set.
                if (Check.isEmpty(model.getMessage())){
                    model.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
                }
            }else {
                model.setSuccessful(true);
                if (Check.isEmpty(model.getMessage())){
                    String message = getContext().getString(R.string.dialog_message_info_export_success);
                    // The success text is followed by CRLF and the file's absolute path, for
                    // example the success line, then a line break, then /data/ini.txt.
                    message += "\r\n" + file.getAbsolutePath();
                    model.setMessage(message);
                }
            }
            model.setMessageType(DataModel.MessageType.Alert);
            e.onNext(model);
        });
    }
}
