package com.fenretec.tshop.scan;

import android.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenretec.tshop.EntryActivity;

import io.dcloud.feature.uniapp.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MpaasScanModuleTest {

    /** Without the mPaaS config (and its licence) no scan starts: the page and a dialog are told why. */
    @Test
    public void mpaasScanStopsAtTheConfigCheck() throws Exception {
        Object notOnPage = UniAppHost.module(RuntimeEnvironment.getApplication(), MpaasScanModule.class.getName());
        JSONObject result = (JSONObject) JSON.toJSON(UniAppHost.call(notOnPage, "mpaasScan", "[{}]").received.get(0));
        assertEquals(11, result.getIntValue("resp_code"));

        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Object module = UniAppHost.module(activity, MpaasScanModule.class.getName());
        result = (JSONObject) JSON.toJSON(UniAppHost.call(module, "mpaasScan", "[{\"type\":\"BARCODE\"}]").received.get(0));
        assertEquals(11, result.getIntValue("resp_code"));
        assertTrue(result.getString("resp_message").startsWith("您没有配置 mPaaS Config 文件"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(result.getString("resp_message"), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
