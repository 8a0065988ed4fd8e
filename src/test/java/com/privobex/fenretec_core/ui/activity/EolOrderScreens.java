package com.privobex.fenretec_core.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.standin.DiagSdkEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$Core$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$Core$$ModuleLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Before an EOL order screen (the start's {@code -Dbefore}): the box stand-in with its ECU connected, the
 * SDK's controllers and routes, the cloud stand-in with the SDK's endpoints, the logged-in technician on the
 * verified vehicle, and the box link holding the ECU as the ECU switch commits it (ECU type and ECU name of
 * the FenreTec ECU tree, the ECU's model).
 */
public final class EolOrderScreens implements Runnable {

    @Override
    public void run() {
        new DiagnosisBoxSetup().run();
        Knife.registerKnifeLoader(Knife$$Core$$ControllerLoader.class);
        Knife.registerKnifeLoader(Knife$$Core$$ModuleLoader.class);
        Router.init(null);
        DiagnosisCloudServer.get().run();
        DiagnosisCloudServer.get().reset();
        new DiagSdkEndpoints().run();
        FenreTecInfoUtil info = FenreTecInfoUtil.get();
        info.userId = "tech01";
        info.userRealName = "张师傅";
        info.userPhone = "13800000000";
        info.station = "长沙服务站";
        info.vin = "LZZ1CLVB8JD123456";
        info.series = "H系列";
        info.model = "H7";
        info.hardOwner = null;
        EcuInfoEntity ecu = CarBoxManager.getInstance().getEcuAction().searchEcu("").execute().infos.get(0);
        NodeModel tree = EcuSelectNodeModelWrapper.convertEcuInfos(new ArrayList<>(Collections.singletonList(ecu)));
        CarBoxDataModel link = link();
        link.setAssembly(tree.getKeys().get(0));
        link.setConfig(tree.getNode(link.getAssembly()).getKeys().get(0));
        link.setEcuModel(ecu.ecuModel);
    }

    /** The box link's model, as the screens read it. */
    static CarBoxDataModel link() {
        return ((RmiCarBoxController) ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName)).$model();
    }

    /** An order the cloud keeps: the applicant's, on the link's ECU, in the approval state given. */
    static Map<String, Object> order(int id, String applicant, int approvalStatus) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("ctime", "2026-12-0" + (id % 9 + 1) + " 10:00:00");
        o.put("applicantUserName", applicant);
        o.put("applicantRealName", "张师傅");
        o.put("vin", "LZZ1CLVB8JD123456");
        o.put("ecuSeries", link().getAssembly());
        o.put("ecuModel", link().getConfig());
        o.put("applyRewriteTimes", 3);
        o.put("approvalStatus", approvalStatus);
        DiagnosisCloudServer.get().table("sdk.eolOrders").add(o);
        return o;
    }

    /** Row i of a list, as its adapter binds it (clicks on it reach the screen's listener). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Clicks the view that shows this text (a title bar action, a button). */
    static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
