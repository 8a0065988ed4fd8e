package com.zendador.cloud.platform.strategy.core.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The in-layout dialog as the dynamic test panel asks the box's question with it: a pressed answer closes it and is told. */
@RunWith(RobolectricTestRunner.class)
public class FakeDialogTest {

    @Test
    public void aPressedAnswerClosesTheDialogAndIsTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);

        List<String> answers = new ArrayList<>();
        FakeDialog dialog = new FakeDialog(activity)
                .setMessage("Start the engine?")
                .setPositiveText("Yes")
                .setPositiveListener(v -> answers.add("yes"))
                .setNegativeText("No")
                .setNegativeListener(v -> answers.add("no"));
        dialog.show(activity, container.getId());
        assertTrue(dialog.isShowing());
        assertEquals("Start the engine?", ((TextView) dialog.findViewById(R.id.fake_dialog_message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fake_dialog_negative).getVisibility());

        dialog.findViewById(R.id.fake_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, container.getChildCount());
        assertEquals("no", answers.get(0));
    }
}
