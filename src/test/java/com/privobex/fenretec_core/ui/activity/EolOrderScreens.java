package com.privobex.fenretec_core.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenretec.tshop.diagnosis.DiagnosisUtil;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Before an EOL order screen, on the SDK's start (FenreTecSdkSetup.started): the technician logged in through the
 * app's door and the box's engine connected through 车辆诊断's ECU switch, which the box link then holds.
 */
public final class EolOrderScreens {

    static void signInAndConnect() {
        DiagnosisUtil.login("{\"token\":\"t-1\",\"roleType\":1,\"userId\":\"tech01\",\"userName\":\"张师傅\","
                + "\"phone\":\"13800000000\",\"station\":\"长沙服务站\"}");
        ScreenWait.await(() -> FenreTecInfoUtil.get().isLogin);
        FenreTecVehicleEcuSwitchActivityTest.connectTheBoxEngine();
        ShadowAlertDialog.reset();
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
    public static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
