/*
 * Handles the annual-survey vehicle info form by sending one remote request per action and writing
 * each reply into the model returned by $model(). updateUI sends the current model and emits it
 * without waiting. The ECU, engine, fuel-type and VIN actions wait for a reply and copy it in with
 * setResult. On failure they mark the message type Alert before emitting. Each reply-driven action
 * fills a different set of fields on that same model object.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCarInfoFormControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(AnnualSurveyCarInfoFormDataModel.class)
@Controller( name = "annualSurveyCarInfoFormController" )
public class DefaultAnnualSurveyCarInfoFormController
        extends AbstractController<AnnualSurveyCarInfoFormDataModel>
        implements RmiAnnualSurveyCarInfoFormController
{

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> updateUI() {
        // The current model itself goes in the message, which is sent with no reply callback. The
        // model is then emitted at once, so the emission does not reflect any remote outcome.
        return DataModelObservable.put( e -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create( new AnnualSurveyCarInfoFormControllerHandler.Methods.UpdateUIMethod( $model() ) )
                    .get();
            ConversationFactory
                    .ConversationGenerator
                    .obtainRemote().get()
                    .send( message );

            e.onNext( $model() );
        } );
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> checkEcuConnectState() {


        return DataModelObservable.put( e -> {
            // The body emits nothing itself; every emission for this action comes from the
            // callback below.
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create( new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEcuConnectStateMethod())
                    .get();
            // The third argument to send is 15 × 60 × 1000 = 900,000, the same value passed by
            // every reply-driven action in this class.
            ConversationFactory
                    .ConversationGenerator
                    .obtainRemote().get()
                    .send(
                            message ,
                            new ModelMessageCallback(e) {
                        @Override
                        protected void onResponse(AnnualSurveyCarInfoFormDataModel response)
                        {
                            // setResult runs before the success check, so both the failure and the
                            // success emissions include the reply passed to it.
                            $model().setResult( response );
                            // On failure only the result and the Alert type are set, and step,
                            // assembly list and vehicle list keep their earlier values. On success
                            // all three are replaced from the reply.
                            if( !response.isSuccessful() ){
                                $model().setMessageType( DataModel.MessageType.Alert );
                                e.onNext( $model() );
                                return;
                            }
                            $model().setStep( response.getStep() );
                            $model().setAssemblyList(response.getAssemblyList());
                            $model().setVehicleList(response.getVehicleList());
                            e.onNext( $model() );
                        }
                    }, 15 * 60 * 1000L );
        } );
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getEngineState() {
        return DataModelObservable.put( e -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create( new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEngineStateMethod())
                    .get();
            ConversationFactory
                    .ConversationGenerator
                    .obtainRemote().get()
                    .send(
                            message ,
                            new ModelMessageCallback(e) {
                        @Override
                        protected void onResponse(AnnualSurveyCarInfoFormDataModel response)
                        {
                            $model().setResult( response );
                            // Failure sets engineStarted to false and skips the step and MIL
                            // update. Success sets engineStarted to true and copies the step and
                            // the OBD MIL state from the reply.
                            if( !response.isSuccessful() ){
                                $model().setMessageType( DataModel.MessageType.Alert );
                                $model().setEngineStarted( false );
                                e.onNext( $model() );
                                return;
                            }
                            $model().setStep( response.getStep() );
                            $model().setEngineStarted( true );
                            $model().setObdSystemMILState( response.isObdSystemMILState() );
                            e.onNext( $model() );
                        }
                    }, 15 * 60 * 1000L );
        } );
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getFuelType( AnnualSurveyCarInfoFormDataModel.FuelType fuelType) {
        return DataModelObservable.put( e -> {
            // The request message carries no fuel type; the fuelType argument is written into the
            // model only after a successful reply.
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create( new AnnualSurveyCarInfoFormControllerHandler.Methods.GetFuelTypeMethod())
                    .get();
            ConversationFactory
                    .ConversationGenerator
                    .obtainRemote().get()
                    .send(
                            message ,
                            new ModelMessageCallback(e) {
                        @Override
                        protected void onResponse(AnnualSurveyCarInfoFormDataModel response)
                        {
                            $model().setResult( response );
                            // A failed reply also sets engineStarted to false, as in
                            // getEngineState, and leaves the previous fuel type in place.
                            if( !response.isSuccessful() ){
                                $model().setMessageType( DataModel.MessageType.Alert );
                                $model().setEngineStarted( false );
                                e.onNext( $model() );
                                return;
                            }
                            $model().setFuelType(fuelType);
                            // No other field changes on success, so step and engine state stay as
                            // earlier calls left them.
                            e.onNext( $model() );
                        }
                    }, 15 * 60 * 1000L );
        } );
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getVinCode(String vinCode) {
        return DataModelObservable.put( e -> {
            // As with getFuelType, the message carries no VIN; the vinCode argument is stored only
            // once the reply succeeds.
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create( new AnnualSurveyCarInfoFormControllerHandler.Methods.GetVinCodeMethod() )
                    .get();
            ConversationFactory
                    .ConversationGenerator
                    .obtainRemote().get()
                    .send(
                            message ,
                            new ModelMessageCallback(e) {
                                @Override
                                protected void onResponse(AnnualSurveyCarInfoFormDataModel response)
                                {
                                    $model().setResult( response );
                                    // On failure engineStarted is cleared and the model keeps its
                                    // earlier VIN. For example, a failed reply after a successful
                                    // one still shows the first VIN.
                                    if( !response.isSuccessful() ){
                                        $model().setMessageType( DataModel.MessageType.Alert );
                                        $model().setEngineStarted( false );
                                        e.onNext( $model() );
                                        return;
                                    }
                                    $model().setVinCode(vinCode);
                                    e.onNext( $model() );
                                }
                            }, 15 * 60 * 1000L );
        } );
    }
}
