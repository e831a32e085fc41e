/*
 * Defines message 1857 under a RespHeader header. Its body declares nothing of its own and
 * takes all its reading and writing from EmptyBody.
 */
package com.tortevex.drain.message;

public class CommitReceiptResp extends Packet {
    public CommitReceiptResp() {
        number = 1857;
        header = new RespHeader();
        header.cmdNum = 1857;
        body = new CommitReceiptRespBody();
    }
    public RespHeader header(){ return (RespHeader)header; }
    public CommitReceiptRespBody body(){ return (CommitReceiptRespBody)body; }

    class CommitReceiptRespBody extends EmptyBody  {
    }
}
