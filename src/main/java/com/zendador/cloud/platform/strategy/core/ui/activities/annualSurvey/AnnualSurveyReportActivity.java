/*
 * Shows the annual-survey report fragment on a remote-aware base activity, with no presenter or
 * data model type. When an expert client in remote mode finishes, a router finish message naming
 * this route is sent to the peer on an IO thread before the local close. In technician-remote and
 * expert-meeting displays, a listener closes the screen when an incoming finish carries the same
 * route. The expert-playback, technician-local and expert-remote display hooks do nothing here.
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
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyReportFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

@RouterName("detection$annual_survey_report")
@UmengPageTrace
public class AnnualSurveyReportActivity extends BaseRemoteActivity {

    private DefaultAnnualSurveyReportFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Builds the fragment on the first call and reuses it afterwards.
        if (fragment == null) {
            fragment = new DefaultAnnualSurveyReportFragment();
        }
        return fragment;
    }

    @Override
    public void finish() {
        // Both conditions must hold: an expert client outside remote mode closes locally without
        // messaging the peer.
        if (ClientType.Expert == ClientSettingsAgency.INSTANCE.get_client_type() &&
                RemoteAgency.getInstance().isRemoteMode()){
            // The literal must equal the @RouterName value and the filter strings below for the
            // peer to act on it.
            Observable.just("detection$annual_survey_report")
                    .doOnNext(routerName->{
                        RouterDataModel routerDataModel = new RouterDataModel();
                        routerDataModel.setRouterName(routerName);

                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new RouterControllerHandler.Methods.FinishMethod(routerDataModel))
                                .get();

                        // The send runs on Schedulers.io() through subscribeOn, so it does not
                        // delay the local finish.
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(message);
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
        // Runs in every case, after the send has only been scheduled.
        super.finish();
    }

    /**
     * With these three hooks empty, this class registers no finish listener in those modes, so a
     * peer's finish does not close the screen there.
     */
    @Override
    public void onDisplayExpertPlayback() {
        // not use
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // not use
    }

    @Override
    public void onDisplayExpertRemote() {
        // not use
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterFinishListener finishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel dataModel) {
                String routerName = dataModel.getRouterName();
                // Finishes naming other routes are skipped.
                if (!"detection$annual_survey_report".equals(routerName)) return;
                AnnualSurveyReportActivity.this.finish();
            }
        };
        // The same listener goes to both the remote-mode bridge and the router controller.
        getRemoteModeBridge().addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Base expert-meeting setup runs before this screen's listener is added.
        super.onDisplayExpertMeeting();
        OnRouterFinishListener finishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel dataModel) {
                String routerName = dataModel.getRouterName();
                if (!"detection$annual_survey_report".equals(routerName)) return;
                AnnualSurveyReportActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }

}
