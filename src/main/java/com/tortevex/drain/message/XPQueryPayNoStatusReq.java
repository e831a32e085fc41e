/*
 * Encodes and decodes a request with a ReqHeader header and a body holding only pay_no, using
 * 2014 as both the message number and the header command number. The body is a 4-byte total size
 * that includes itself, followed by pay_no as a 4-byte byte count and its bytes. readSized
 * supplies those bytes in chunks of up to 4096.
 */
package com.tortevex.drain.message;

public class XPQueryPayNoStatusReq extends Packet {

    public XPQueryPayNoStatusReq() {
        number = 2014;
        header = new ReqHeader();
        header.cmdNum = 2014;
        body = new XP_QueryPayNoStatusReqBody();
    }

    public ReqHeader header() {
        return (ReqHeader) header;
    }

    public XP_QueryPayNoStatusReqBody body() {
        return (XP_QueryPayNoStatusReqBody) body;
    }

    private static byte[] readSized(PacketBuffer buf, int size) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(Math.min(size, 4096));
        byte[] chunk = new byte[Math.min(size, 4096)];
        int left = size;
        while (left > 0) {
            if (left < chunk.length)
                chunk = new byte[left];
            buf.getBytes(chunk);
            out.write(chunk, 0, chunk.length);
            left -= chunk.length;
        }
        return out.toByteArray();
    }

    public class XP_QueryPayNoStatusReqBody implements PacketBody {


        public java.lang.String pay_no;

        @Override
        public int readBytes(PacketBuffer buf) {
            try {

				int pos, prePos;
                int totalSize = 0;
                pos = 0;

                // prePos marks the start of the size prefix, so the reader can jump to prePos +
                // totalSize when the body is longer than the fields it knows.
                prePos = buf.position();
                totalSize = (int) buf.getUnsignedInt();
                pos = 4;
                if (4 == totalSize)
                    return pos;

                int pay_no_size = (int) buf.getUnsignedInt();
                pos += 4;
                this.pay_no = "";
                if (pay_no_size > 0) {
                    byte[] temp = readSized(buf, pay_no_size);
                    pos += pay_no_size;
                    this.pay_no = new String(temp);
                }
                // There are three outcomes: an exact match returns pos, consuming more than
                // totalSize returns -1, and consuming less skips the rest. For totalSize 20 and a
                // 3-byte pay_no, pos is 4 + 4 + 3 = 11, so the buffer moves to prePos + 20 and 20
                // is returned.
                if (pos == totalSize)
                    return pos;
                else if (pos > totalSize)
                    return -1;
                else {
                    int tarPos = prePos + totalSize;
                    buf.resetPosition(tarPos);
                    return totalSize;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int writeBytes(PacketBuffer buf) {
            try {
				int pos = 0;
                int tempPos;
                int prePos = buf.position();

                buf.putInt(0);
                pos = 4;

                byte[] temp = pay_no.getBytes();
                buf.putUnsignedInt(temp.length);
                pos += 4;
                buf.putBytes(temp);
                pos += temp.length;
                // pos already includes the 4-byte placeholder, so the patched size covers the
                // whole body. The write position is restored after patching.
                tempPos = buf.position();
                buf.resetPosition(prePos);
                buf.putUnsignedInt(pos);
                buf.resetPosition(tempPos);
                return pos;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }
}
