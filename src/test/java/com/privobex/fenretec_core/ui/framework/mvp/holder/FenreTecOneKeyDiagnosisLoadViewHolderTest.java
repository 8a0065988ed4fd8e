package com.privobex.fenretec_core.ui.framework.mvp.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.bean.OneKeyDtcStatusBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The one-key load list: a row per unit's step, its status coloured by state. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecOneKeyDiagnosisLoadViewHolderTest {

    private static OneKeyDtcStatusBean step(String option, String style, String status) {
        OneKeyDtcStatusBean b = new OneKeyDtcStatusBean();
        b.option = option;
        b.dtcStyle = style;
        b.status = status;
        return b;
    }

    @Test
    public void theStepsAreListedWithTheirStatusColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(FenreTecOneKeyDiagnosisLoadViewHolder.LAYOUT_ID, null);
        activity.setContentView(root);
        FenreTecOneKeyDiagnosisLoadViewHolder holder = new FenreTecOneKeyDiagnosisLoadViewHolder(root);
        holder.refreshAdapterData(Arrays.asList(step("发动机", "读取故障码", "读取中"),
                step("变速箱", "清除故障码", "已完成"), step("ABS", "读取故障码", "失败")));
        RecyclerView list = root.findViewById(R.id.rv_one_key_dtc_load);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("变速箱", ((TextView) second.findViewById(R.id.tv_dtc_option)).getText().toString());
        assertEquals("清除故障码", ((TextView) second.findViewById(R.id.tv_dtc_style)).getText().toString());
        assertEquals(Color.parseColor("#F69F2E"), status(list, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#95C848"), status(list, 1).getCurrentTextColor());
        assertEquals(Color.parseColor("#E23E52"), status(list, 2).getCurrentTextColor());

        // a refresh replaces the rows
        holder.refreshAdapterData(Arrays.asList(step("发动机", "读取故障码", "已完成")));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(1, list.getChildCount());
        assertEquals("已完成", status(list, 0).getText().toString());
    }

    private static TextView status(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_dtc_status);
    }
}
