package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import static com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The diagnosis screens as the menu opens them, showing what they read from the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisScreensTest {

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    private static <A extends FragmentActivity> A open(Class<A> screen) {
        new DiagnosisBoxSetup().run();
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void theBasicInfoScreenListsTheEcuBasicInfo() {
        DefaultBasicInfoActivity activity = open(DefaultBasicInfoActivity.class);
        ListView list = activity.findViewById(R.id.basic_content_listView);
        assertNotNull(list);
        await(() -> list.getAdapter().getCount() > 0);

        List<BasicInfoEntity> direct = CarBoxManager.getInstance().getBasicInfoAction().readBasicInfo().execute().infos;
        assertEquals(direct.size(), list.getAdapter().getCount());
        FormSimpleItemView row = (FormSimpleItemView) list.getAdapter().getView(0, null, list);
        assertEquals(direct.get(0).name, row.getItemNameView().getText().toString());
        assertEquals(direct.get(0).value, row.getItemValueView().getText().toString());
    }

    @Test
    public void theDtcScreenReadsTheCurrentCodesAndClearsTheHistoryOnes() {
        DefaultDtcInfoActivity activity = open(DefaultDtcInfoActivity.class);
        ListView list = activity.findViewById(R.id.dtc_info_list_view);
        await(() -> list.getAdapter().getCount() > 0);

        // The ECU's first DTC type (current codes) is read on opening.
        List<DtcInfoEntity> current = CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute().infos;
        assertEquals(current.size(), list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.dtc_item_name);
        assertEquals(current.get(0).code + ":" + current.get(0).content, row.getText().toString());
        TextView title = activity.findViewById(R.id.multi_title_name);
        assertEquals(activity.getString(R.string.label_dtc_type_a), title.getText().toString());

        // Picking the history type in the title's list reads it (reads closer than 1.5 s are
        // dropped); its clear empties the list.
        sleep(1600);
        DtcInfoEvent.readDtcInfo().post(DtcType.D);
        List<DtcInfoEntity> history = CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.D).execute().infos;
        await(() -> activity.getString(R.string.label_dtc_type_d).equals(title.getText().toString()));
        await(() -> list.getAdapter().getCount() == history.size());
        assertEquals(history.size(), list.getAdapter().getCount());
        DtcInfoEvent.clearDtcInfo().post(DtcType.D);
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.D).execute().infos.isEmpty());
    }

    /** The page's view made anew (detached and attached again): the codes are listed in the view on screen. */
    @Test
    public void theDtcScreenListsTheCodesInTheViewMadeAnew() {
        DefaultDtcInfoActivity activity = open(DefaultDtcInfoActivity.class);
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment page = fragments.getFragments().get(0);
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        ListView list = activity.findViewById(R.id.dtc_info_list_view);
        await(() -> list.getCount() > 0);
        assertEquals(CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute().infos.size(), list.getCount());
    }

    @Test
    public void aTappedCodeOpensItsItemScreen() {
        Router.register(routes -> routes.put("detection$diagnosis$dtc_item", DefaultDtcItemActivity.class));
        DefaultDtcInfoActivity list = open(DefaultDtcInfoActivity.class);
        ListView codes = list.findViewById(R.id.dtc_info_list_view);
        await(() -> codes.getAdapter().getCount() > 0);
        DtcInfoEntity first = (DtcInfoEntity) codes.getAdapter().getItem(0);
        codes.getAdapter().getView(0, null, codes).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DefaultDtcItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.id, next.getStringExtra("id"));
        DefaultDtcItemActivity item = Robolectric.buildActivity(DefaultDtcItemActivity.class, next).setup().get();
        TextView code = item.findViewById(R.id.tv_dtc_name);
        await(() -> code.getText().length() > 0);
        assertEquals(first.code, code.getText().toString());
        assertEquals(first.content, ((TextView) item.findViewById(R.id.tv_dtc_content)).getText().toString());
    }
}
