package cn.seltario.sdk.internal;

import cn.seltario.sdk.SeltaRioError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RawOpusFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Ten 20 ms Opus packets (TOC 0x08), each behind its 4-byte big-endian length. */
    private static byte[] raw() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 10; i++) {
            byte[] packet = new byte[30 + i];
            Arrays.fill(packet, (byte) i);
            packet[0] = 0x08;
            out.write(0); out.write(0); out.write(0); out.write(packet.length);
            out.write(packet, 0, packet.length);
        }
        return out.toByteArray();
    }

    @Test
    public void resumesAtTheStoredOffsetAndConvertsToValidOgg() throws Exception {
        byte[] raw = raw();
        File destination = new File(folder.getRoot(), "rec.ogg");
        RawOpusFile first = new RawOpusFile(destination, false, true);
        first.append(Arrays.copyOfRange(raw, 0, 101), 0L, null);
        first.suspend();
        RawOpusFile resumed = new RawOpusFile(destination, true, true);
        assertEquals(101, resumed.getStoredBytes());
        try {
            resumed.append(new byte[4], 50L, null);
            fail("appended out of place");
        } catch (Exception thrown) {
            assertEquals("rawPosition", ((SeltaRioError) thrown).getOperation());
        }
        resumed.append(Arrays.copyOfRange(raw, 101, raw.length), 101L, null);
        resumed.beginConversion();
        File ogg;
        while ((ogg = resumed.convertStep()) == null) { }
        assertEquals(raw.length, resumed.getConvertedBytes());
        StoredOgg.INSTANCE.validate(ogg, raw.length);
        assertFalse(resumed.getPartial().exists());
    }

    @Test
    public void refusesBadLengthsAndAnUnfinishedPacket() throws Exception {
        RawOpusFile file = new RawOpusFile(new File(folder.getRoot(), "bad.ogg"), false, true);
        try {
            file.append(new byte[]{0, 0, 0, 0}, null, null);
            fail("zero length accepted");
        } catch (Exception thrown) {
            assertEquals("opusLength", ((SeltaRioError) thrown).getOperation());
        }
        RawOpusFile cut = new RawOpusFile(new File(folder.getRoot(), "cut.ogg"), false, true);
        cut.append(Arrays.copyOfRange(raw(), 0, 20), null, null);
        try {
            cut.beginConversion();
            fail("an unfinished packet converted");
        } catch (Exception thrown) {
            assertEquals("rawEnd", ((SeltaRioError) thrown).getOperation());
        }
        assertTrue(cut.getPartial().exists());
    }
}
