package com.cysavan.presentation.ui.activity;

import static com.cysavan.hileiaps.manager.HiLeiPSKitTest.waitFor;
import static com.cysavan.presentation.ui.activity.ScreenSession.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cysavan.hileiaps.database.entity.RecordEntity;
import com.cysavan.hileiaps.database.utils.RecordDataUtils;
import com.cysavan.hileiaps.manager.data.UploadEventEntity;
import com.cysavan.presentation.ui.adapter.record.RecordUploadAdapter;
import com.cysavan.publiclib.event.CysavanEvent;
import com.drasarex.hileiaps.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The records screen: a record whose upload failed is listed, opened in the player and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {
    private ScreenSession session;

    @Before
    public void setUp() throws Exception {
        session = new ScreenSession();
        session.start("1001", "pw-ann");
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void aFailedRecordIsOpenedFromTheListAndDeletedInThePlayer() throws Exception {
        // the record as the recording screen saves it, its upload failed
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record_1.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        RecordEntity record = new RecordEntity();
        record.setCreateId("1001");
        record.setCreater("1001");
        record.setTitle("Pump check");
        record.setId(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> RecordDataUtils.INSTANCE.createNewRecord(record, c)));
        RecordDataUtils.INSTANCE.saveRecordFile(RecordDataUtils.INSTANCE.endRecord(record, 12), video.getAbsolutePath());
        RecordDataUtils.INSTANCE.updateRecordStatus(record, 3);

        RecordListActivity list = session.open(Robolectric.buildActivity(RecordListActivity.class));
        assertTrue(waitFor(() -> list.findViewById(R.id.rv_record_upload) != null));
        SwipeRecyclerView rv = list.findViewById(R.id.rv_record_upload);
        RecordUploadAdapter rows = (RecordUploadAdapter) rv.getOriginAdapter();
        assertTrue(waitFor(() -> rows.getData().size() == 1));
        assertEquals("Pump check", rows.getData().get(0).getTitle());
        assertTrue(waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null));
        // a row click counts once half a second has passed since the last (the test's clock starts near 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoPlayerActivity player = session.open(Robolectric.buildActivity(VideoPlayerActivity.class, started(VideoPlayerActivity.class)));
        assertTrue(waitFor(() -> player.findViewById(R.id.tv_record_delete).isEnabled()));
        player.findViewById(R.id.tv_record_delete).performClick();

        assertTrue(waitFor(player::isFinishing));
        assertNull(RecordDataUtils.INSTANCE.getRecordById(record.getId()));
        assertFalse(video.exists());
        // the list hears of the delete and reloads without the record
        assertTrue(waitFor(() -> rows.getData().isEmpty()));
    }

    @Test
    public void anotherRecordsUploadLeavesThePlayersDeleteEnabled() throws Exception {
        RecordEntity record = new RecordEntity();
        record.setCreateId("1001");
        record.setCreater("1001");
        record.setTitle("Pump check");
        record.setId(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> RecordDataUtils.INSTANCE.createNewRecord(record, c)));
        RecordDataUtils.INSTANCE.updateRecordStatus(record, 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("KEY_RECORD_ID", record.getId());
        VideoPlayerActivity player = session.open(Robolectric.buildActivity(VideoPlayerActivity.class, intent));
        assertTrue(waitFor(() -> player.findViewById(R.id.tv_record_delete).isEnabled()));

        // a second record's upload starts while this failed one is shown
        CysavanEvent.get().post("uploadEvent", new UploadEventEntity(record.getId() + 1, 0, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.findViewById(R.id.tv_record_delete).isEnabled());
        RecordDataUtils.INSTANCE.deleteByRecordId(record.getId());
    }
}
