/*
 * Defines message 1803 under a RespHeader header. Its body adds no fields and takes its
 * reading and writing entirely from EmptyBody.
 */
package com.tortevex.drain.message;

public class AdjustAttributionResp extends Packet {
    public AdjustAttributionResp() {
        number = 1803;
        header = new RespHeader();
        header.cmdNum = 1803;
        body = new AdjustAttributionRespBody();
    }
    public RespHeader header(){ return (RespHeader)header; }
    public AdjustAttributionRespBody body(){ return (AdjustAttributionRespBody)body; }

    class AdjustAttributionRespBody extends EmptyBody {
    }
}
