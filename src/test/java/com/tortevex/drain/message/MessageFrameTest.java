/*
 * Round-trips message frames through PacketBuffer to pin down the wire layout. A frame is a
 * leading int holding the whole frame length, then a header carrying the command number, then a
 * body. The body reads itself back and reports how many bytes it consumed. Responses are accepted
 * only under their own command number, and bodies bound their reads by the lengths they declare.
 */
package com.tortevex.drain.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class MessageFrameTest {

    @Test
    public void requestWritesAFrameItsBodyReadsBack() {
        LoginReq request = new LoginReq();
        request.body().account = "player01";
        request.body().password = "secret1";
        request.body().auth_key = "A";
        request.body().version_info.app_lang = "en";
        request.body().version_info.channel = "c";
        request.body().version_info.ext = "";
        fillDevice(request.body().device_info);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len = request.writeBytes(out);

        PacketBuffer in = new PacketBuffer(1024, "LITTLE_ENDIAN");
        in.putBytes(out.toByteArray());
        in.resetPosition();
        assertEquals(len, in.getInt());
        ReqHeader header = new ReqHeader();
        header.readBytes(in);
        assertEquals(1712, header.cmdNum);
        LoginReq copy = new LoginReq();
        // The length int and the request header take 24 bytes together, so the body must consume
        // exactly the rest of the frame.
        assertEquals(len - 24, copy.body().readBytes(in));
        assertEquals("player01", copy.body().account);
        assertEquals("secret1", copy.body().password);
    }

    @Test
    public void responseIsReadOnlyUnderItsOwnCommandNumber() {
        byte[] frame = responseFrame(1701);
        QuickLoginResp response = new QuickLoginResp();
        assertEquals(frame.length, response.readBytes(new ByteArrayInputStream(frame)));
        assertEquals(42, response.body().user_id);
        assertEquals("tok", response.body().token);

        // 1713 is not the command QuickLoginResp answers to, so readBytes refuses the frame with
        // -1.
        assertEquals(-1, new QuickLoginResp().readBytes(new ByteArrayInputStream(responseFrame(1713))));
    }

    @Test
    public void bodiesKeepToTheirDeclaredLengths() {
        // a string length past the end of the packet is refused, not allocated
        PacketBuffer login = new PacketBuffer(64, "LITTLE_ENDIAN");
        login.putUnsignedInt(40);
        // 2147483647 is declared against a 64-byte buffer that holds only eight bytes of text
        // after it.
        login.putUnsignedInt(0x7FFFFFFFL);
        login.putBytes("player01".getBytes());
        login.resetPosition();
        assertEquals(-1, new LoginReq().body().readBytes(login));

        // fields a newer sender appends are skipped, so what follows the block is read in place
        PacketBuffer f = new PacketBuffer(64, "LITTLE_ENDIAN");
        PayWay payway = new PayWay();
        payway.pay_channel = "wx";
        payway.pay_type.add("card");
        int len = payway.writeBytes(f);
        // The 7 stands for a field a newer sender appended; the 42 lies just past the block.
        f.putInt(7);
        f.putInt(42);
        f.resetPosition();
        // Overwrites the block's leading length with len + 4, so the block claims the 7 as its
        // own. readBytes must then consume len + 4 bytes, skip the 7 and leave the position on 42.
        f.putUnsignedInt(len + 4);
        f.resetPosition();
        PayWay copy = new PayWay();
        assertEquals(len + 4, copy.readBytes(f));
        assertEquals("card", copy.pay_type.get(0));
        assertEquals(42, f.getInt());
    }

    @Test
    public void byteOrderNamedAtRunTimeIsHonoured() {
        // new String gives an instance other than the literal, so the order name has to be matched
        // by content, not by reference.
        PacketBuffer f = new PacketBuffer(8, new String("LITTLE_ENDIAN"));
        f.putInt(1);
        assertArrayEquals(new byte[] {1, 0, 0, 0}, f.toBytes());
        f.setOrder(new String("BIG_ENDIAN"));
        f.putInt(1);
        // toBytes covers the bytes written so far; big-endian puts the low byte of 1 last, at
        // index 7.
        assertEquals(1, f.toBytes()[7]);
    }

    private static byte[] responseFrame(int cmd) {
        PacketBuffer f = new PacketBuffer(1024, "LITTLE_ENDIAN");
        f.putInt(0);
        RespHeader header = new RespHeader();
        header.cmdNum = cmd;
        header.writeBytes(f);
        QuickLoginResp body = new QuickLoginResp();
        body.body().user_id = 42;
        body.body().user_account = "guest42";
        body.body()._account = "guest42";
        body.body().token = "tok";
        body.body().writeBytes(f);
        int end = f.position();
        // Rewinds to patch the placeholder with the frame length, which is the position after the
        // body. It then moves back to that end before the bytes are taken.
        f.resetPosition();
        f.putInt(end);
        f.resetPosition(end);
        return f.toBytes();
    }

    private static void fillDevice(DeviceInfo d) {
        d.device_id = "d"; d.locale = ""; d.language = ""; d.model = ""; d.os = "";
        d.imei = ""; d.ip = ""; d.mac = ""; d.idfa = "";
    }
}
