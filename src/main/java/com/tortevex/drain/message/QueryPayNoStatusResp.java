/*
 * Defines message 1861, whose body holds one status string, under a RespHeader header. The
 * constructor stamps the same code into number and the header's cmdNum, so the two must be changed
 * together. The body reads and writes itself on a PacketBuffer as a block: a 4-byte size, then a
 * 4-byte length and the string's bytes.
 */
package com.tortevex.drain.message;

public class QueryPayNoStatusResp extends Packet {
    public QueryPayNoStatusResp() {
        number = 1861;
        header = new RespHeader();
        header.cmdNum = 1861;
        body = new QueryPayNoStatusRespBody();
    }
    /**
     * Both accessors cast the base-class fields, so giving header or body another type makes them
     * throw ClassCastException.
     */
    public RespHeader header(){ return (RespHeader)header; }
    public QueryPayNoStatusRespBody body(){ return (QueryPayNoStatusRespBody)body; }

    public class QueryPayNoStatusRespBody implements PacketBody {
        public String status;
        @Override
        public int readBytes(PacketBuffer buffer) {
            try {
                int size = (int) buffer.getUnsignedInt();

                // A block that is only its prefix carries no fields, and status keeps its old
                // value, which is null on a new instance.
                if (4 == size)
                    return 4;

                // size counts its own 4-byte prefix
                int offset = 4;
                int len = (int) buffer.getUnsignedInt();
                status = "";
                if (len > 0) {
                    // Bounds the string by what the declared size leaves after the 4-byte length
                    // field. With size 12 and offset 4, a length of up to 4 is accepted.
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    status = new String(bytes);
                    offset += len;
                }

                offset += 4;
                if (offset == size) {
                    return offset;
                } else if (offset > size) {
                    return -1;
                } else {
                    // Bytes past the known field are skipped, so the buffer ends at the declared
                    // block end and the full size is reported.
                    int remain = size - offset;
                    int pos = buffer.position();
                    buffer.resetPosition(pos + remain);
                    return size;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return -1;
        }


        @Override
        public int writeBytes(PacketBuffer buffer) {
            try {
                // The start is kept so the zero placeholder written next can be overwritten with
                // the real size once the string is out.
                int position = buffer.position();

                int size = 0;
                buffer.putInt(size);


                byte[] bytes = status.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);
                size += 4;
                // The end is saved before seeking back and is then restored, so later writes go
                // after this block instead of over it.
                int cursor = buffer.position();
                buffer.resetPosition(position);
                buffer.putUnsignedInt(size);
                buffer.resetPosition(cursor);
                return size;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return -1;
        }
    }
}
