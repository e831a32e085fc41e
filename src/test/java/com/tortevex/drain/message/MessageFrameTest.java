package com.tortevex.drain.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class MessageFrameTest {

    @Test
    public void requestWritesAFrameItsBodyReadsBack() {
        AlgebraPants request = new AlgebraPants();
        request.body().account = "player01";
        request.body().password = "secret1";
        request.body().auth_key = "A";
        request.body().version_info.app_lang = "en";
        request.body().version_info.channel = "c";
        request.body().version_info.ext = "";
        fillDevice(request.body().device_info);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len = request.writeBytes(out);

        ThreshFilter in = new ThreshFilter(1024, "LITTLE_ENDIAN");
        in.putBytes(out.toByteArray());
        in.resetPosition();
        assertEquals(len, in.getInt());
        TrenchThresh header = new TrenchThresh();
        header.readBytes(in);
        assertEquals(1712, header.cmdNum);
        AlgebraPants copy = new AlgebraPants();
        assertEquals(len - 24, copy.body().readBytes(in));
        assertEquals("player01", copy.body().account);
        assertEquals("secret1", copy.body().password);
    }

    @Test
    public void responseIsReadOnlyUnderItsOwnCommandNumber() {
        byte[] frame = responseFrame(1701);
        SteakMilky response = new SteakMilky();
        assertEquals(frame.length, response.readBytes(new ByteArrayInputStream(frame)));
        assertEquals(42, response.body().user_id);
        assertEquals("tok", response.body().token);

        assertEquals(-1, new SteakMilky().readBytes(new ByteArrayInputStream(responseFrame(1713))));
    }

    @Test
    public void bodiesKeepToTheirDeclaredLengths() {
        // a string length past the end of the packet is refused, not allocated
        ThreshFilter login = new ThreshFilter(64, "LITTLE_ENDIAN");
        login.putUnsignedInt(40);
        login.putUnsignedInt(0x7FFFFFFFL);
        login.putBytes("player01".getBytes());
        login.resetPosition();
        assertEquals(-1, new AlgebraPants().body().readBytes(login));

        // fields a newer sender appends are skipped, so what follows the block is read in place
        ThreshFilter f = new ThreshFilter(64, "LITTLE_ENDIAN");
        VitalSkeleton payway = new VitalSkeleton();
        payway.pay_channel = "wx";
        payway.pay_type.add("card");
        int len = payway.writeBytes(f);
        f.putInt(7);
        f.putInt(42);
        f.resetPosition();
        f.putUnsignedInt(len + 4);
        f.resetPosition();
        VitalSkeleton copy = new VitalSkeleton();
        assertEquals(len + 4, copy.readBytes(f));
        assertEquals("card", copy.pay_type.get(0));
        assertEquals(42, f.getInt());
    }

    @Test
    public void byteOrderNamedAtRunTimeIsHonoured() {
        ThreshFilter f = new ThreshFilter(8, new String("LITTLE_ENDIAN"));
        f.putInt(1);
        assertArrayEquals(new byte[] {1, 0, 0, 0}, f.toBytes());
        f.setOrder(new String("BIG_ENDIAN"));
        f.putInt(1);
        assertEquals(1, f.toBytes()[7]);
    }

    private static byte[] responseFrame(int cmd) {
        ThreshFilter f = new ThreshFilter(1024, "LITTLE_ENDIAN");
        f.putInt(0);
        ChampionWhitewash header = new ChampionWhitewash();
        header.cmdNum = cmd;
        header.writeBytes(f);
        SteakMilky body = new SteakMilky();
        body.body().user_id = 42;
        body.body().user_account = "guest42";
        body.body()._account = "guest42";
        body.body().token = "tok";
        body.body().writeBytes(f);
        int end = f.position();
        f.resetPosition();
        f.putInt(end);
        f.resetPosition(end);
        return f.toBytes();
    }

    private static void fillDevice(HarmoniousMilky d) {
        d.device_id = "d"; d.locale = ""; d.language = ""; d.model = ""; d.os = "";
        d.imei = ""; d.ip = ""; d.mac = ""; d.idfa = "";
    }
}
