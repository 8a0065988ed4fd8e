/*
 * Hosts the annual-survey check fragment and keeps both ends of a remote session closing it
 * together. On finish, if this client is an expert in remote mode, a router finish message naming
 * this screen's route is sent to the peer on an IO thread before the local close. In
 * technician-remote and expert-meeting displays, a listener closes the screen when an incoming
 * finish carries the same route. The back key does nothing on this page.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCheckPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyCheckFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

@RouterName("detection$annual_survey_check")
@UmengPageTrace
public class AnnualSurveyCheckActivity extends BaseDetectionActivity<DefaultAnnualSurveyCheckPresenterImpl, AnnualSurveyReportDataModel> {

    private DefaultAnnualSurveyCheckFragment fragment = null;

    @Override
    protected Fragment onProvideFragment() {
        // Creates the fragment once; later calls return the cached instance.
        if (fragment == null) {
            fragment = new DefaultAnnualSurveyCheckFragment();
        }
        return fragment;
    }

    @Override
    public void finish() {
        // Reads client type and remote mode from the global agency singletons, not from the
        // remote-mode bridge; both must hold, so an expert outside remote mode finishes locally
        // only.
        if (ClientType.Expert == ClientSettingsAgency.INSTANCE.get_client_type() &&
                RemoteAgency.getInstance().isRemoteMode()){
            // This literal must match the @RouterName value and the filters below, or the peer's
            // listener would drop the message.
            Observable.just("detection$annual_survey_check")
                    .doOnNext(routerName->{
                        RouterDataModel routerDataModel = new RouterDataModel();
                        routerDataModel.setRouterName(routerName);

                        // FinishMethod wraps the model holding the route name; the generator
                        // builds the RemoteMessage from it.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new RouterControllerHandler.Methods.FinishMethod(routerDataModel))
                                .get();

                        // The conversation from obtainRemote() sends the message; this runs on the
                        // IO scheduler, not the caller's thread.
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(message);
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
        // Runs in every case, without waiting for the scheduled send.
        super.finish();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterFinishListener finishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel dataModel) {
                String routerName = dataModel.getRouterName();
                // A finish for any other route, e.g. "detection$annual_survey", is ignored.
                if (!"detection$annual_survey_check".equals(routerName)) return;
                AnnualSurveyCheckActivity.this.finish();
            }
        };
        // The listener is registered both as a remote message listener and with the router
        // controller's finish registry.
        getRemoteModeBridge().addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Base expert-meeting setup runs before the listener is added.
        super.onDisplayExpertMeeting();
        OnRouterFinishListener finishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel dataModel) {
                String routerName = dataModel.getRouterName();
                if (!"detection$annual_survey_check".equals(routerName)) return;
                AnnualSurveyCheckActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }

    /**
     * super is not called, so the back key is swallowed; this page closes only through finish(),
     * such as when a matching finish arrives.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this page
    }
}
