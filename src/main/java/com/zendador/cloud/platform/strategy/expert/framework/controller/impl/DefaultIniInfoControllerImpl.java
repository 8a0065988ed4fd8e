/*
 * Reads, writes, imports and exports INI parameter entries, reporting each outcome through the
 * shared IniInfoDataModel. Reads and writes send a remote message through ConversationFactory,
 * copy the response into the model and emit the model. writeIniInfo sends only entries whose value
 * differs from model.getDefaultValueBySid, so what counts as changed depends on state the model
 * already holds. Import and export work on a local file and report success or failure through the
 * model's message fields.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.Controller;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresDataModel(value = IniInfoDataModel.class)
@RequiresRoleModule(power = PowerType.Ini)
@Controller(name = "iniInfoController")
public class DefaultIniInfoControllerImpl extends DefaultController<IniInfoDataModel> implements RmiIniInfoController {

    @Override
    public DataModelObservable<IniInfoDataModel> readIniInfo(){
        return DataModelObservable.put(emitter-> {
            // The read request is built with a null argument.
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create(new IniInfoControllerHandler.Methods.ReadIniInfoMethod(null))
                    .get();

            // The last argument to send is 2 * 60 * 1000 = 120000.
            ConversationFactory.ConversationGenerator.obtainRemote()
                    .get()
                    .send(message,new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(IniInfoDataModel response) {

                            IniInfoDataModel model = $model();
                            model.setResult(response);

                            // A failed read turns on the alert and empties the list, so entries
                            // from an earlier read are not kept.
                            boolean successful = response.isSuccessful();
                            model.setMessageAlert(!successful);

                            if(successful){
                                model.setInfos(response.getSource());

                                model.traversalValue();
                            }else{
                                model.setInfos(new ArrayList<IniInfoEntity>());
                            }

                            // The shared model is emitted, not the response object.
                            emitter.onNext(model);

                        }
                    }, 2 * 60 * 1000);
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> infoEntities) {
        return DataModelObservable.put(emitter-> {
            IniInfoDataModel model = $model();
            Map<Integer,String> writeValues = null;
            // Entries are keyed by sid, an entry equal to the default for its sid is skipped, and
            // a later entry with the same sid overwrites an earlier one. Example: entries (5,"1")
            // and (7,"0") with defaults 5→"1" and 7→"1" give the map {7:"0"}.
            if(infoEntities != null && infoEntities.size() > 0){
                writeValues = new HashMap<>();
                for(IniInfoEntity infoEntity : infoEntities){
                    String defaultValue = model.getDefaultValueBySid(infoEntity.sid);
                    if(infoEntity.value.equals(defaultValue)){
                        continue;
                    }
                    writeValues.put(infoEntity.sid,infoEntity.value);
                }
            }

            // 传值 null 时, 将不会修改参数
            if(writeValues == null || writeValues.size() <= 0 ){
                // When the input is null or empty, or every entry equals its default, no message
                // is sent; the model reports failure with an alert text and is emitted once.
                model.setSuccessful(false);
                model.setMessage(getContext().getResources().getString(R.string.dialog_message_write_info_empty));
                model.setMessageType(DataModel.MessageType.Alert);

                emitter.onNext(model);
                return;
            }

            // A new model carrying only the values map is sent, so the request holds just the
            // changed values.
            IniInfoDataModel source = new IniInfoDataModel();
            source.setValues(writeValues);

            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create(new IniInfoControllerHandler.Methods.WriteIniInfoMethod(source))
                    .get();

            ConversationFactory.ConversationGenerator.obtainRemote()
                    .get()
                    .send(message,new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(IniInfoDataModel response) {

                            IniInfoDataModel model = $model();
                            model.setResult(response);

                            // Unlike a read, a write always runs traversalValue and always sets
                            // the alert, whether or not the response succeeded.
                            model.traversalValue();

                            model.setMessageAlert(true);

                            emitter.onNext(model);
                        }
                    }, 2 * 60 * 1000);
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> importIniInfo(File file) {
        return DataModelObservable.put(emitter-> {
            IniInfoDataModel model = $model();
            try{
                // A successful import replaces the whole entry list and is reported with a toast.
                model.setInfos(ImportExportTools.getInstance().importIniInfo(getContext(),file));
                model.setSuccessful(true);
                model.setMessage(getContext().getString(com.zendador.cloud.platform.strategy.expert.R.string.dialog_message_info_import_success));
                model.setMessageType(DataModel.MessageType.Toast);
            }catch (ImportExportTools.ImportException ex){
                ex.printStackTrace();
                model.setSuccessful(false);
                // The failure text is the exception type's name; if that is empty, the generic
                // import-failure string is used instead.
                String message = ex.getType().getTypeName();
                model.setMessageType(DataModel.MessageType.Alert);
                model.setMessage(Check.isEmpty(message) ? getContext().getString(com.zendador.cloud.platform.strategy.expert.R.string.dialog_message_info_import_failure) : message);
            }
            // The model is emitted after both success and failure.
            emitter.onNext(model);
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> exportIniInfo(File file) {
        return DataModelObservable.put(emitter-> {
            IniInfoDataModel model = $model();

            // Any message left by an earlier operation is cleared first.
            model.setMessage(null);

            // Nothing is written here: the method only checks that the file exists and is a
            // regular file, then reports the result.
            if(file == null || !file.exists() || !file.isFile()){
                model.setSuccessful(false);
                // The message was cleared above, so one of the default texts is always set.
                if(Check.isEmpty(model.getMessage())){
                    model.setMessage(getContext().getString(com.zendador.cloud.platform.strategy.expert.R.string.dialog_message_info_export_failure));
                }
            }else{
                model.setSuccessful(true);

                if(Check.isEmpty(model.getMessage())){
                    String message = getContext().getString(com.zendador.cloud.platform.strategy.expert.R.string.dialog_message_info_export_success);
                    // The success text and the file's absolute path are joined with "\r\n", so the
                    // path is shown on its own line.
                    model.setMessage(message + "\r\n" + file.getAbsolutePath());
                }
            }
            // Both export outcomes are shown as an alert.
            model.setMessageType(DataModel.MessageType.Alert);
            emitter.onNext(model);
        });
    }

}
