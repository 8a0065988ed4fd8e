package cn.seltario.sdk.internal;

import cn.seltario.sdk.SeltaRioError;
import cn.seltario.sdk.SeltaRioErrorCode;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommandSchedulerTest {
    /** Runs tasks at once; scheduled ones wait until fire() runs them. */
    static class Queue implements SdkQueue {
        final List<kotlin.jvm.functions.Function0<Unit>> timers = new ArrayList<>();

        @Override public void execute(kotlin.jvm.functions.Function0<Unit> task) { task.invoke(); }

        @Override public CancelTask schedule(long delay, kotlin.jvm.functions.Function0<Unit> task) {
            timers.add(task);
            return () -> timers.remove(task);
        }

        void fire() { new ArrayList<>(timers).forEach(kotlin.jvm.functions.Function0::invoke); }
    }

    private final Queue queue = new Queue();
    private final List<byte[]> written = new ArrayList<>();
    private final List<SeltaRioError> failures = new ArrayList<>();
    private SeltaRioError writeError;
    private final List<Object> results = new ArrayList<>();

    private CommandScheduler scheduler() {
        return new CommandScheduler(queue, (bytes, done) -> { written.add(bytes); done.invoke(writeError); return Unit.INSTANCE; },
                error -> { failures.add(error); return Unit.INSTANCE; }, () -> 5_000L, () -> null, message -> Unit.INSTANCE, error -> Unit.INSTANCE);
    }

    private kotlin.jvm.functions.Function2<JSONObject, SeltaRioError, Unit> record() {
        return (message, error) -> { results.add(error != null ? error.getErrorCode() : message == null ? "written" : message.optInt("data")); return Unit.INSTANCE; };
    }

    @Test
    public void sendsOneCommandAtATimeAndMatchesRepliesByCommand() throws Exception {
        CommandScheduler scheduler = scheduler();
        scheduler.command(102, new JSONObject(), record());
        scheduler.command(103, new JSONObject(), record());
        assertEquals(1, written.size());
        assertFalse(scheduler.receive(new JSONObject("{\"cmd\":103,\"data\":1}")));
        assertTrue(scheduler.receive(new JSONObject("{\"cmd\":102,\"data\":7}")));
        assertEquals(2, written.size());
        assertEquals(103, new WireDecoder().append(written.get(1)).get(0).command().getInt("cmd"));
        assertTrue(scheduler.receive(new JSONObject("{\"cmd\":\"103\",\"data\":8}")));
        assertEquals(List.of(7, 8), results);
        assertTrue(scheduler.isIdle());
    }

    @Test
    public void timesOutFailsWritesAndCancelsWhatWaits() throws Exception {
        CommandScheduler scheduler = scheduler();
        scheduler.command(216, new JSONObject(), record());
        scheduler.submit(new byte[]{1}, record());
        queue.fire();
        assertEquals(List.of(SeltaRioErrorCode.COMMAND_TIMED_OUT, "written"), results);
        writeError = new SeltaRioError(SeltaRioErrorCode.CONNECTION_FAILED, "bleWrite");
        scheduler.command(100, new JSONObject(), record());
        assertEquals(SeltaRioErrorCode.CONNECTION_FAILED, results.get(2));
        assertEquals(1, failures.size());
        writeError = null;
        scheduler.command(103, new JSONObject(), record());
        scheduler.command(104, new JSONObject(), record());
        scheduler.cancel(new SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "connectionEnded"));
        assertEquals(List.of(SeltaRioErrorCode.OPERATION_CANCELLED, SeltaRioErrorCode.OPERATION_CANCELLED), results.subList(3, 5));
        scheduler.command(105, new JSONObject(), record());
        assertEquals(SeltaRioErrorCode.NOT_CONNECTED, results.get(5));
    }
}
