package com.zendador.cloud.platform.strategy.core.widget.dialog.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.ButtonConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.FormItemConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.TimerConfig;
import com.zendador.cloud.platform.strategy.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The box's notification dialog as the dynamic test panel shows it: a form, buttons, and the form's answers. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDialogTest {

    @Test
    public void theDialogShowsTheFormAndButtonsAndGivesBackTheAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);

        FormItemConfig speed = new FormItemConfig();
        speed.id = "speed";
        speed.title = "Engine speed";
        speed.value = "800";
        speed.style = 1;
        ButtonConfig ok = new ButtonConfig();
        ok.name = "OK";
        ok.index = 0;
        ButtonConfig cancel = new ButtonConfig();
        cancel.name = "Cancel";
        cancel.index = 1;
        DialogConfig config = new DialogConfig();
        config.form = new ArrayList<>(Arrays.asList(speed));
        config.buttons = new ArrayList<>(Arrays.asList(ok, cancel));

        List<Object> pressed = new ArrayList<>();
        NotificationDialog dialog = new NotificationDialog(activity);
        dialog.setConfig(config, v -> pressed.add(v.getTag(R.id.btn_data)));
        dialog.setMessage("Hold the engine speed");
        dialog.show(activity, root.getId());
        assertTrue(dialog.isShowing());

        List<Button> buttons = dialog.buttonView.getButtons();
        assertEquals(2, buttons.size());
        assertEquals("Cancel", buttons.get(1).getText().toString());
        EditText field = dialog.formView.editTexts.get(0);
        assertEquals("800", field.getText().toString());
        field.setText(" 1500 ");
        buttons.get(0).performClick();
        assertEquals(Arrays.asList((Object) ok), pressed);
        assertTrue(dialog.getDataJson(), dialog.getDataJson().contains("\"speed\":\"1500\""));

        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertEquals(0, dialog.buttonView.getButtons().size());
    }

    @Test
    public void aTimerOfNoWholeNumberOfSecondsStillRunsOut() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            TimerConfig timer = new TimerConfig();
            timer.value = 2500;
            timer.background = false;
            DialogConfig config = new DialogConfig();
            config.timer = timer;
            NotificationDialog dialog = new NotificationDialog(activity);
            dialog.setConfig(config, v -> { });
            List<String> ranOut = new ArrayList<>();
            dialog.startCountdown(new CompositeDisposable(), () -> ranOut.add("time out"));

            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ranOut.isEmpty());
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("time out"), ranOut);
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
