package com.cysavan.mediaengine.imu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The head-mounted display's commands over its serial link. The link is replaced by a display that
 * answers each command with "COMMAND: REPLY". (On the JVM the command word is the caller's method
 * name, on Android the HMD method's own; the display echoes whichever it gets.)
 */
@RunWith(RobolectricTestRunner.class)
public class HMDTest {
    static class FakeDisplay extends CDC {
        final List<String> sent = new ArrayList<>();
        String reply = "OK";
        boolean linked = true;

        @Override
        public boolean sendCdcData(String cmd) {
            if (linked) {
                sent.add(cmd);
            }
            return linked;
        }

        @Override
        public void receiveCdcData(ReceiveResult result) {
            String last = sent.get(sent.size() - 1);
            result.parse(last.trim().split(" ")[0] + ": " + reply);
        }
    }

    @Test
    public void settingsAreSentAndRepliesRead() {
        FakeDisplay display = new FakeDisplay();
        HMD hmd = new HMD(display);
        assertTrue(hmd.setBright(15));
        assertTrue(display.sent.get(0).endsWith(" 15\n"));
        display.reply = "12";
        assertEquals(12, hmd.getBright());
        display.reply = "1";
        assertTrue(hmd.get2D3D());
        display.reply = "0";
        assertFalse(hmd.get2D3D());
        display.reply = "F400-2.1";
        assertEquals(": F400-2.1", hmd.getFirmver());
        display.reply = "ERR";
        assertFalse(hmd.setInitialize());
    }

    @Test
    public void badValuesAreRefusedWithoutSending() {
        FakeDisplay display = new FakeDisplay();
        HMD hmd = new HMD(display);
        assertFalse(hmd.setBright(21));
        assertFalse(hmd.setDisplayDistance(44));
        assertFalse(hmd.setDisplayDistance(-40));
        assertFalse(hmd.setHSerial("a b"));
        assertEquals(0, display.sent.size());
        assertTrue(hmd.setDisplayDistance(-32));

        display.linked = false;
        assertEquals(HMD.BRIGHTNESS_DEFAULT, hmd.getBright());
        assertNull(hmd.getHSerial());
        assertFalse(new HMD(null).setMute(true));
    }

    @Test
    public void displayDistanceIsReadWhole() {
        FakeDisplay display = new FakeDisplay();
        display.reply = "-32";
        assertEquals(-32, new HMD(display).getDisplayDistance());
    }
}
