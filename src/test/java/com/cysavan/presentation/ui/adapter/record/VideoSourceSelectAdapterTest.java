package com.cysavan.presentation.ui.adapter.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavan.presentation.extensions.AdapterExtensionsKt;
import com.cysavan.presentation.ui.widget.dialog.VideoSourceChooseDialog;
import com.drasarex.hileiaps.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class VideoSourceSelectAdapterTest {

    private static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static TextView row(RecyclerView rv, int i) {
        return rv.getChildAt(i).findViewById(R.id.tv_source_name);
    }

    @Test
    public void showsTheSourcesAndMarksTheChosenOne() {
        VideoSourceSelectAdapter adapter = new VideoSourceSelectAdapter();
        adapter.setList(Arrays.asList(new VideoSourceItem("Back camera", true), new VideoSourceItem("USB camera", false)));
        RecyclerView rv = show(adapter);
        assertEquals(2, rv.getChildCount());
        assertEquals("Back camera", row(rv, 0).getText().toString());
        assertEquals(Color.WHITE, row(rv, 0).getCurrentTextColor());
        assertEquals("USB camera", row(rv, 1).getText().toString());
        assertEquals(rv.getContext().getColor(R.color.gray_color_level_5), row(rv, 1).getCurrentTextColor());
    }

    @Test
    public void aDoubleTapOnARowActsOnce() {
        VideoSourceSelectAdapter adapter = new VideoSourceSelectAdapter();
        adapter.setList(Arrays.asList(new VideoSourceItem("Back camera", false), new VideoSourceItem("USB camera", false)));
        List<Integer> clicked = new ArrayList<>();
        AdapterExtensionsKt.setNbOnItemClickListener(adapter, (a, v, position) -> {
            clicked.add(position);
            return Unit.INSTANCE;
        });
        RecyclerView rv = show(adapter);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        rv.getChildAt(1).performClick();
        rv.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        rv.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1, 0), clicked);
    }

    @Test
    public void theSourceDialogShownTwiceInARowOpensOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<VideoSourceItem> items = new ArrayList<>(Arrays.asList(new VideoSourceItem("Back camera", true)));
        VideoSourceChooseDialog dialog = VideoSourceChooseDialog.newInstance();
        dialog.showDialog(items, activity.getSupportFragmentManager());
        dialog.showDialog(items, activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
    }
}
