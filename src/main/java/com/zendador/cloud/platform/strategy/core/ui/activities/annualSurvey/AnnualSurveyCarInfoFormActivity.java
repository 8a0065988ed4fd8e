/*
 * Hosts the annual-survey car-info form fragment and keeps both ends of a remote session closing
 * it together. On the expert-remote side, finish() first schedules a router finish message naming
 * this screen's route to the peer, then closes locally. In technician-remote and expert-meeting
 * displays, a listener closes the screen when an incoming finish names the same route. A forwarded
 * remote notification on the technician side reopens this route through the router and clears the
 * router data model's result.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCarInfoFormPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyCarInfoFormFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

@RouterName("detection$annual_survey")
@UmengPageTrace
public class AnnualSurveyCarInfoFormActivity extends BaseDetectionActivity<DefaultAnnualSurveyCarInfoFormPresenterImpl, AnnualSurveyCarInfoFormDataModel> {
    private static final String ANNUAL_SURVEY_ROUTER_NAME = "detection$annual_survey";
    private DefaultAnnualSurveyCarInfoFormFragment fragment = null;

    @Override
    protected Fragment onProvideFragment() {
        // Builds the fragment on the first call only and returns that same instance afterwards, so
        // a repeated call does not create a second form.
        if (fragment == null) {
            fragment = new DefaultAnnualSurveyCarInfoFormFragment();
        }
        return fragment;
    }

    @Override
    public void finish() {
        // Only the expert side of a remote session notifies the peer; in every other mode finish
        // is purely local.
        if (getRemoteModeBridge().isExpertRemote()){
            // subscribeOn(Schedulers.io()) moves the message build and send off the calling
            // thread, so super.finish() below runs without waiting for the send.
            Observable.just(ANNUAL_SURVEY_ROUTER_NAME)
                    .doOnNext(routerName->{
                        RouterDataModel routerDataModel = new RouterDataModel();
                        routerDataModel.setRouterName(routerName);

                        // FinishMethod wraps the model carrying the route name; the generator
                        // turns it into the RemoteMessage the peer's finish listener filters on.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new RouterControllerHandler.Methods.FinishMethod(routerDataModel))
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(message);
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
        // Runs in every mode, after the remote send has only been scheduled.
        super.finish();
    }

    @Override
    public void onRemoteNotifyForwarded() {
        // On any other side the forwarded notification is ignored.
        if (getRemoteModeBridge().isTechnicianRemote()){
            RouterControllerBridge.router()
                    .forward(ANNUAL_SURVEY_ROUTER_NAME)
                    .execute((ExecuteConsumer<RouterDataModel>) DataModel::clearResult);
        }
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterFinishListener finishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel dataModel) {
                String finishRouterName = dataModel.getRouterName();
                // Finishes for other routes pass through untouched, so one finish does not close
                // every open survey screen.
                if (!ANNUAL_SURVEY_ROUTER_NAME.equals(finishRouterName)) return;
                AnnualSurveyCarInfoFormActivity.this.finish();
            }
        };
        // The same listener is registered in two places, the remote-mode bridge and the router
        // controller's finish registry.
        getRemoteModeBridge().addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // The base expert-meeting setup runs before this screen's finish listener is added.
        super.onDisplayExpertMeeting();
        OnRouterFinishListener finishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel dataModel) {
                String finishRouterName = dataModel.getRouterName();
                if (!ANNUAL_SURVEY_ROUTER_NAME.equals(finishRouterName)) return;
                AnnualSurveyCarInfoFormActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }


}
