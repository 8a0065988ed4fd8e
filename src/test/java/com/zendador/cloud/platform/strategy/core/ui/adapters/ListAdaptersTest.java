package com.zendador.cloud.platform.strategy.core.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.ForwardMenuEvent;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.sdk.rxbus.BusProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list adapters of the detection menu and the CAN bus pages, in a shown list. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void unregister() {
        BusProvider.getInstance().unregister(this);
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static CanFilterSettingsInfoEntity filter(String id) {
        CanFilterSettingsInfoEntity entity = new CanFilterSettingsInfoEntity();
        entity.setCanId(id);
        return entity;
    }

    @Test
    public void aTappedMenuForwardsToItsRouteUnlessDisabled() {
        List<String> forwarded = new ArrayList<>();
        ForwardMenuEvent.create(ForwardMenuEvent.Type.MENU_ITEM).register(this, forwarded::add);
        DefaultDetectionMenuInfoAdapter adapter = new DefaultDetectionMenuInfoAdapter();
        adapter.setConnected(true);
        adapter.set(Arrays.asList(
                MenuInfo.newBuilder().withNameResId(R.string.detection_menu_label_diagnosis).withData("detection$diagnosis$dtc").build(),
                MenuInfo.newBuilder().withNameResId(R.string.detection_menu_label_rewrite).withData("detection$rewrite$eol").withEnable(false).build()));
        RecyclerView list = show(adapter);

        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("detection$diagnosis$dtc"), forwarded);

        // no menus: one row telling whether the ECU is connected
        adapter.setConnected(false);
        adapter.set(null);
        assertEquals(1, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals(activity.getString(R.string.detection_menu_label_not_connected), ((TextView) row.itemView).getText().toString());
    }

    @Test
    public void filtersStaySelectedByIdAcrossNewLists() {
        DefaultCanFilterListAdapter adapter = new DefaultCanFilterListAdapter();
        adapter.set(Arrays.asList(filter("0x100"), filter("0x200")));
        RecyclerView list = show(adapter);
        list.getChildAt(1).performClick();
        assertEquals("0x200", adapter.getSelectedFilters().get(0).getCanId());

        // the same filters read again: 0x200 stays selected, the new one is not
        adapter.set(Arrays.asList(filter("0x200"), filter("0x300")));
        assertEquals(1, adapter.getSelectedFilters().size());
        assertEquals("0x200", adapter.getSelectedFilters().get(0).getCanId());
    }

    @Test
    public void aRowBoundToAnotherFilterLeavesTheFirstSelected() {
        DefaultCanFilterListAdapter adapter = new DefaultCanFilterListAdapter();
        adapter.set(Arrays.asList(filter("0x100"), filter("0x200")));
        RecyclerView list = show(adapter);
        list.getChildAt(0).performClick();

        // the row of 0x100, scrolled away, is bound again to 0x200
        adapter.onBindViewHolder((BaseViewHolder) list.getChildViewHolder(list.getChildAt(0)), 1);
        assertEquals(1, adapter.getSelectedFilters().size());
        assertEquals("0x100", adapter.getSelectedFilters().get(0).getCanId());
    }

    @Test
    public void aTappedMessageIsPostedAsSelected() {
        List<List<CanSendDataInfoEntity>> posted = new ArrayList<>();
        CanMessageEvent.selected().register(this, posted::add);
        CanSendDataInfoEntity message = new CanSendDataInfoEntity();
        message.setCanId("0x7DF");
        message.setCanData("02 01 0C");
        DefaultCanMessageListAdapter adapter = new DefaultCanMessageListAdapter();
        adapter.set(Arrays.asList(message));
        RecyclerView list = show(adapter);

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(message.isSelected());
        assertEquals(1, posted.size());
        assertEquals(Arrays.asList(message), posted.get(0));
    }
}
