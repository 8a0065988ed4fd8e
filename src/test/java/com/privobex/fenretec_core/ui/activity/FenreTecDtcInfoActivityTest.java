package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privobex.fenretec_core.R;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The SDK's DTC screen (route detection$diagnosis$dtc_info) lists the box's current codes, fault icon hidden. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecDtcInfoActivityTest {

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    @Test
    public void theCurrentCodesOfTheBoxAreListed() throws Exception {
        new DiagnosisBoxSetup().run();
        FenreTecDtcInfoActivity activity = Robolectric.buildActivity(FenreTecDtcInfoActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.dtc_info_list_view);
        ScreenWait.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<DtcInfoEntity> current = CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute().infos;
        assertEquals(current.size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(current.get(0).code + ":" + current.get(0).content, ((TextView) row.findViewById(R.id.dtc_item_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.dtc_item_icon_fault).getVisibility());
    }
}
