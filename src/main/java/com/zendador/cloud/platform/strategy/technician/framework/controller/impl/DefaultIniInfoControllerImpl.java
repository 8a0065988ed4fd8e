/*
 * Reads, writes, imports and exports INI settings held in an IniInfoDataModel. Read and write go
 * to the car box through $carbox() and fill the model in a DefaultCarBoxResultConsumer built
 * around the emitter. Both then pass through two transforms. The first sends a ReadIniInfoMethod
 * or WriteIniInfoMethod message over the remote conversation with a response requested, and the
 * second hands the model to the delegate. Import and export work on a local File, set the success
 * flag, message and message type, and emit the model once. Each method returns a
 * DataModelObservable whose body writes into the model from $model().
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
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
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RequiresDataModel( IniInfoDataModel.class )
@RequiresRoleModule( power = PowerType.Ini )
@Controller( name = "iniInfoController" )
public class DefaultIniInfoControllerImpl extends AbstractDetectionController<IniInfoDataModel> implements RmiIniInfoController {

    /**
     * Built with this controller as its argument; in this class only the SupportDataModelFunc
     * steps of readIniInfo and writeIniInfo call it.
     */
    protected DefaultIniInfoControllerDelegate delegate = new DefaultIniInfoControllerDelegate( this );


    @Override
    public DataModelObservable<IniInfoDataModel> readIniInfo() {
        return DataModelObservable.put(new ObservableOnSubscribe<IniInfoDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<IniInfoDataModel> e) throws Exception {
                $carbox()
                        .getIniInfoAction()
                        .readIniInfo()
                        .execute( new DefaultCarBoxResultConsumer< IniInfoJsonResult >( e ){
                            @Override
                            public void onSuccessful(IniInfoJsonResult result) {
                                super.onSuccessful(result);

                                // The list read from the box replaces the model's infos before
                                // traversalValue() runs, and both happen only on success; nothing
                                // in this class touches infos when the read fails.
                                $model().setInfos( result.infos );
                                $model().traversalValue();
                            }
                        });
            }
        })
                .transform(new RemoteConversationFunc<IniInfoDataModel>() {
                    @Override
                    protected void accept(IniInfoDataModel function) {
                        // The model is wrapped in a ReadIniInfoMethod and sent with a response
                        // requested; a new message and conversation lookup are made for each model
                        // this step receives.
                        RemoteMessage message = ConversationFactory
                                .RemoteMessageGenerator
                                .create( new IniInfoControllerHandler.Methods.ReadIniInfoMethod( function ) )
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send( message );
                    }
                })
                .transform(new SupportDataModelFunc<IniInfoDataModel>() {
                    @Override
                    protected void accept(IniInfoDataModel function) {
                        // The same model then goes to the delegate's read handler.
                        delegate.acceptReadIniInfo( function );
                    }
                });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> items) {
        return DataModelObservable.<IniInfoDataModel>put(emitter -> {
            final IniInfoDataModel dataModel = $model();

            List<IniInfoEntity> infos = null;
            // Null or empty input leaves infos null and leads straight to the nothing-to-write
            // branch below.
            if ( ( items != null ) && ( items.size() > 0 ) ) {
                infos = new ArrayList();
                for (IniInfoEntity item : items) {
                    // Only entries whose value differs from their sid's default are sent, each
                    // copied down to sid and value so no other field of the caller's entity
                    // reaches the box. For items (sid 3, "1") and (sid 4, "0") where sid 4's
                    // default is "0", only sid 3 is written. A null item or a null value is
                    // dropped.
                    if ( item != null && item.value != null && ! item.value.equals( dataModel.getDefaultValueBySid( item.sid ) ) ) {
                        IniInfoEntity copy = new IniInfoEntity();
                        copy.sid = item.sid;
                        copy.value = item.value;
                        infos.add( copy );
                    }
                }
            }

            // The box is called only when at least one changed value survived the filter; if every
            // entry matched its default, this counts as nothing to write.
            if ( ( infos != null ) && ( infos.size() > 0 ) ) {
                IniInfoJsonResult jsonResult = new IniInfoJsonResult();
                jsonResult.infos = infos;
                jsonResult.enOK = true;

                $carbox()
                        .getIniInfoAction()
                        .writeIniInfo( jsonResult )
                        .execute( new DefaultCarBoxResultConsumer<WriteInfoJsonResult>( emitter ) {
                            @Override
                            public void onSuccessful(WriteInfoJsonResult result) {
                                super.onSuccessful( result );
                                IniInfoDataModel dataModel = $model();

                                // Success shows the box's message as an alert, then calls
                                // traversalValue() on the model.
                                dataModel.setMessageType( DataModel.MessageType.Alert );
                                dataModel.setMessage( result.message );
                                dataModel.traversalValue();
                            }

                            @Override
                            public void onFailure(WriteInfoJsonResult result) {
                                super.onFailure( result );
                                // Failure stores result.error as the message; this override does
                                // not set the message type.
                                $model().setMessage( result.error );
                            }
                        });
            }else {
                // Nothing to write is reported as a failed write with an alert. The model is
                // emitted here directly, since no box callback will run in this branch.
                dataModel.setSuccessful( false );
                dataModel.setMessage( getContext().getResources().getString( com.zendador.cloud.platform.strategy.core.R.string.dialog_message_write_info_empty ) );
                dataModel.setMessageType( DataModel.MessageType.Alert );

                emitter.onNext( dataModel );
            }
        })
                .transform(new RemoteConversationFunc<IniInfoDataModel>() {
                    @Override
                    protected void accept(IniInfoDataModel function) {
                        // Mirrors the read path, with the model wrapped in a WriteIniInfoMethod
                        // instead.
                        RemoteMessage message = ConversationFactory
                                .RemoteMessageGenerator
                                .create( new IniInfoControllerHandler.Methods.WriteIniInfoMethod( function ) )
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send( message );
                    }
                })
                .transform(new SupportDataModelFunc<IniInfoDataModel>() {
                    @Override
                    protected void accept(IniInfoDataModel function) {
                        delegate.acceptWriteIniInfo( function );
                    }
                });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> importIniInfo(File iniFile) {
        return DataModelObservable.put( emitter -> {
            IniInfoDataModel dataModel = $model();

            try {
                // The imported list replaces the model's infos. If importIniInfo throws
                // ImportException, infos keep their earlier value and the catch below reports the
                // failure.
                dataModel.setInfos(ImportExportTools.getInstance().importIniInfo( getContext(), iniFile ));

                dataModel.setSuccessful( true );
                dataModel.setMessage( getContext().getString( R.string.dialog_message_info_import_success ) );
                dataModel.setMessageType( DataModel.MessageType.Toast );
            } catch (ImportExportTools.ImportException e) {
                e.printStackTrace();
                dataModel.setSuccessful( false );
                // The failure type's name becomes the message, and the generic import-failure
                // string is used when that name is empty.
                String message = e.getType().getTypeName();
                dataModel.setMessageType( DataModel.MessageType.Alert );
                if ( Check.isEmpty( message ) ) {
                    message = getContext().getString( R.string.dialog_message_info_import_failure );
                }

                dataModel.setMessage( message );
            }

            // Both outcomes emit the model once, here.
            emitter.onNext( dataModel );
        } );
    }

    @Override
    public DataModelObservable<IniInfoDataModel> exportIniInfo(File iniFile) {
        return DataModelObservable.put( emitter -> {
            IniInfoDataModel dataModel = $model();
            // Any message left by an earlier operation is cleared first.
            dataModel.setMessage( null );

            // Export writes nothing itself: it only checks that iniFile is an existing regular
            // file, so a null, missing or directory path reports failure.
            if( iniFile != null && iniFile.exists() && iniFile.isFile() ) {
                dataModel.setSuccessful( true );
                // Success shows the string, a CRLF, then the absolute path.
                if ( Check.isEmpty( dataModel.getMessage() ) )
                    dataModel.setMessage( getContext().getString( R.string.dialog_message_info_export_success ) + "\r\n" + iniFile.getAbsolutePath() );
            }else {
                dataModel.setSuccessful( false );
                if ( Check.isEmpty( dataModel.getMessage() ) )
                    dataModel.setMessage( getContext().getString( R.string.dialog_message_info_export_failure ) );
            }

            // Both outcomes are shown as an alert.
            dataModel.setMessageType( DataModel.MessageType.Alert );

            emitter.onNext( dataModel );
        } );
    }
}
