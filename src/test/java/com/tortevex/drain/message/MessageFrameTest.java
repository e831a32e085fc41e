package com.tortevex.drain.message;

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
