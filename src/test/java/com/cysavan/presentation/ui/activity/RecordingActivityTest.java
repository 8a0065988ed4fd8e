package com.cysavan.presentation.ui.activity;

import static com.cysavan.hileiaps.manager.HiLeiPSKitTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cysavan.hileiaps.database.utils.RecordDataUtils;
import com.cysavan.mediaengine.RenderThreads;
import com.cysavan.mediaengine.api.AbstractLocalRenderer;
import com.cysavan.presentation.ui.widget.RecordSurfaceCallback;
import com.drasarex.hileiaps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

/** The recording screen: a record being recorded is renamed, then deleted from the save dialog. */
@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {
    private ScreenSession session;
    private RecordingActivity recording;
    private long recordId;

    @Before
    public void setUp() throws Exception {
        RenderThreads.joinStopped();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowStatFs.registerStats(app.getFilesDir(), 100_000, 100_000, 100_000);
        // the microphone gives silence at its real pace (1024 samples of 16 bits at 44.1 kHz take 23 ms)
        // and the AAC encoder takes such a frame whole, as a device's does (Robolectric's takes 512 bytes)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                int n = Math.min(buffer.remaining(), sizeInBytes);
                try {
                    Thread.sleep(n * 1000L / (44_100 * 2));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 0;
                }
                buffer.position(buffer.position() + n);
                return n;
            }
        });
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        session = new ScreenSession();
        session.start("1001", "pw-ann");
    }

    @After
    public void tearDown() throws Exception {
        try {
            RecordSurfaceCallback callback = recording == null ? null : ReflectionHelpers.getField(recording.getMViewModel(), "surfaceCallback");
            // a recording a failed run left going is stopped (the screen's end does not stop it)
            if (callback != null) callback.stopRecord();
            // the render thread is stopped (with the screen) only while it waits for a frame
            AbstractLocalRenderer renderer = callback == null ? null : ReflectionHelpers.getField(callback, "videoThread");
            if (renderer != null) RenderThreads.pushAndAwait(renderer, () -> { });
        } finally {
            session.close();
            // a record a failed run left would be listed by the next classes (the database outlives the test)
            if (recordId != 0) RecordDataUtils.INSTANCE.deleteByRecordId(recordId);
            ShadowAudioRecord.clearSource();
            ShadowMediaCodec.clearCodecs();
        }
        RenderThreads.joinStopped();
    }

    private DialogFragment dialog(String tag) throws InterruptedException {
        assertTrue(tag, waitFor(() -> recording.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return (DialogFragment) recording.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aRecordIsRenamedWhileRecordingThenDeleted() throws Exception {
        recording = session.open(Robolectric.buildActivity(RecordingActivity.class));
        recording.findViewById(R.id.btn_record).performClick();
        assertTrue(waitFor(() -> recording.getMRecordState() == 2));
        long id = recordId = recording.getInspectRecord().getId();
        assertNotNull(RecordDataUtils.INSTANCE.getRecordById(id));

        recording.findViewById(R.id.recording_title).performClick();
        DialogFragment rename = dialog("ModifyTitleDialog");
        ((EditText) rename.requireView().findViewById(R.id.et_modify_title)).setText("Pump 3 check");
        rename.requireView().findViewById(R.id.edit_modify_confirm).performClick();
        assertTrue("screen title", waitFor(() -> "Pump 3 check".equals(((TextView) recording.findViewById(R.id.recording_title)).getText().toString())));
        assertTrue("saved title", waitFor(() -> "Pump 3 check".equals(RecordDataUtils.INSTANCE.getRecordById(id).getTitle())));

        // stop: the save dialog shows the new title; delete removes the record
        recording.findViewById(R.id.btn_record).performClick();
        DialogFragment save = dialog("SaveRecordDialog");
        assertEquals("Pump 3 check", ((TextView) save.requireView().findViewById(R.id.save_dialog_title)).getText().toString());
        save.requireView().findViewById(R.id.tv_delete_video).performClick();
        assertTrue(waitFor(() -> RecordDataUtils.INSTANCE.getRecordById(id) == null && recording.getMRecordState() == 1));
    }

    /** The screen turns while the save dialog shows: the remade dialog shows the record's date again. */
    @Test
    public void theSaveDialogComesBackAfterTheScreenTurns() throws Exception {
        ActivityController<RecordingActivity> screen = Robolectric.buildActivity(RecordingActivity.class);
        recording = session.open(screen);
        recording.findViewById(R.id.btn_record).performClick();
        assertTrue(waitFor(() -> recording.getMRecordState() == 2));
        recordId = recording.getInspectRecord().getId();
        recording.findViewById(R.id.btn_record).performClick();
        String date = ((TextView) dialog("SaveRecordDialog").requireView().findViewById(R.id.tv_save_dialog_time)).getText().toString();
        recording = screen.recreate().get();
        assertEquals(date, ((TextView) dialog("SaveRecordDialog").requireView().findViewById(R.id.tv_save_dialog_time)).getText().toString());
    }
}
