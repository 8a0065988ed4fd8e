package cn.seltario.sdk.internal;

import cn.seltario.sdk.SeltaRioError;
import cn.seltario.sdk.SeltaRioErrorCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class WireCodecTest {
    interface Action {
        void run() throws Exception;
    }

    private static SeltaRioError error(Action action) {
        try {
            action.run();
        } catch (SeltaRioError e) {
            return e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("no error");
        return null;
    }

    private static byte[] encoded(String json) throws Exception {
        return WireCodec.INSTANCE.encode(new JSONObject(json), null);
    }

    @Test
    public void framesSplitAcrossNotificationsDecodeOnceComplete() throws Exception {
        byte[] one = encoded("{\"cmd\":102,\"data\":\"x\"}");
        byte[] two = encoded("{\"cmd\":103,\"data\":50}");
        byte[] both = new byte[one.length + two.length];
        System.arraycopy(one, 0, both, 0, one.length);
        System.arraycopy(two, 0, both, one.length, two.length);
        WireDecoder decoder = new WireDecoder();
        assertEquals(0, decoder.append(Arrays.copyOfRange(both, 0, 7)).size());
        List<WireFrame> frames = decoder.append(Arrays.copyOfRange(both, 7, both.length));
        assertEquals(2, frames.size());
        assertEquals(103, frames.get(1).command().getInt("cmd"));
        assertEquals(0, decoder.getBufferedByteCount());
    }

    @Test
    public void maskedFramesSplitOnASealedLinkDecodeOnceComplete() throws Exception {
        byte[] frame = WireCodec.INSTANCE.packet(1, new byte[600], true, 1);
        WireDecoder decoder = new WireDecoder();
        decoder.setCipher(new R202Cipher());
        assertEquals(0, decoder.append(Arrays.copyOfRange(frame, 0, 300)).size());
        List<WireFrame> frames = decoder.append(Arrays.copyOfRange(frame, 300, frame.length));
        assertEquals(1, frames.size());
        assertEquals(600, frames.get(0).getPayload().length);
    }

    @Test
    public void badHeaderChecksumAndPayloadAreRejected() throws Exception {
        byte[] frame = encoded("{\"cmd\":102}");
        byte[] header = frame.clone();
        header[0] ^= 1;
        assertEquals("frameHeader", error(() -> new WireDecoder().append(header)).getOperation());
        byte[] version = frame.clone();
        version[6] ^= 3; // version 2 is for sealed frames only
        assertEquals("frameHeader", error(() -> new WireDecoder().append(version)).getOperation());
        byte[] sum = frame.clone();
        sum[12] ^= 1;
        SeltaRioError checksum = error(() -> new WireDecoder().append(sum));
        assertEquals("frameChecksum", checksum.getOperation());
        assertEquals(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, checksum.getErrorCode());
        assertEquals("receiveBuffer", error(() -> new WireDecoder().append(new byte[131_101])).getOperation());
        assertEquals("decodeCommand", error(() -> new WireFrame(0, "{\"data\":1}".getBytes()).command()).getOperation());
        assertEquals("decodeCommand", error(() -> new WireFrame(0, new byte[]{'{', (byte) 0xC3, '}'}).command()).getOperation());
        assertEquals("decodeCommand", error(() -> new WireFrame(1, "{\"cmd\":1}".getBytes()).command()).getOperation());
    }

    @Test
    public void oversizedCommandsAndPacketsAreRefused() throws Exception {
        char[] big = new char[0x10000];
        Arrays.fill(big, 'a');
        assertEquals(SeltaRioErrorCode.OPERATION_BLOCKED,
                error(() -> WireCodec.INSTANCE.encode(new JSONObject().put("cmd", 1).put("data", new String(big)), null)).getErrorCode());
        assertEquals("packetLength", error(() -> WireCodec.INSTANCE.packet(2, new byte[1], false, 1)).getOperation());
        assertEquals("opusFrame", error(() -> FeatureProtocol.INSTANCE.positionedBinary(new WireFrame(1, new byte[3]))).getOperation());
    }

    @Test
    public void sealedFramesOpenOnlyUnchangedAndUnderTheirKey() throws Exception {
        R202Cipher cipher = new R202Cipher();
        byte[] sealed = WireCodec.INSTANCE.encode(new JSONObject("{\"cmd\":216,\"data\":0}"), cipher);
        WireDecoder decoder = new WireDecoder();
        decoder.setCipher(cipher);
        assertEquals(216, decoder.append(sealed).get(0).command().getInt("cmd"));
        byte[] tampered = sealed.clone();
        tampered[20] ^= 1;
        assertNull(cipher.decrypt(tampered));
        assertEquals("aeadDecrypt", error(() -> decoder.append(tampered)).getOperation());
        assertNull(cipher.decrypt(new byte[27]));
        byte[] key = new byte[32];
        key[0] = 7;
        R202Cipher other = new R202Cipher();
        other.install(key, new byte[12], new byte[12]);
        assertNull(other.decrypt(sealed));
        try {
            other.install(new byte[16], new byte[12], new byte[12]);
            fail("short key installed");
        } catch (IllegalArgumentException expected) {
        }
        // A sealed frame must hold one version-2 command frame.
        byte[] plainInside = cipher.encrypt(WireCodec.INSTANCE.packet(0, "{\"cmd\":1}".getBytes(), false, 1));
        assertEquals("aeadFrameHeader", error(() -> decoder.append(plainInside)).getOperation());
    }

    @Test
    public void sessionBlobsThatDoNotOpenAreRefused() throws Exception {
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        java.security.KeyPair user = generator.generateKeyPair();
        java.util.Base64.Encoder base64 = java.util.Base64.getEncoder();
        R202Authentication authentication = new R202Authentication(new R202AuthenticationMaterial(
                base64.encodeToString(new byte[256]), base64.encodeToString(user.getPublic().getEncoded()),
                base64.encodeToString(user.getPrivate().getEncoded())), new R202Cipher());
        assertEquals(1001, authentication.kickoff().getInt("cmd"));
        assertFalse(authentication.handleSession("not base64!"));
        assertFalse(authentication.handleSession(base64.encodeToString(new byte[256])));
        javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(javax.crypto.Cipher.ENCRYPT_MODE, user.getPublic());
        assertFalse(authentication.handleSession(base64.encodeToString(rsa.doFinal(new byte[80])))); // challenge does not open
        assertFalse(authentication.commit());
        assertArrayEquals(new byte[]{(byte) 0xC9}, WireProtocolKt.xor201(new byte[1]));
    }
}
