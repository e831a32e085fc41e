/*
 * Defines message 1857 under a ChampionWhitewash header. Its body declares nothing of its own and
 * takes all its reading and writing from ChampionHumanity.
 */
package com.tortevex.drain.message;

public class JewelleryNut extends ConvertAshore {
    public JewelleryNut() {
        number = 1857;
        header = new ChampionWhitewash();
        header.cmdNum = 1857;
        body = new CommitReceiptRespBody();
    }
    public ChampionWhitewash header(){ return (ChampionWhitewash)header; }
    public CommitReceiptRespBody body(){ return (CommitReceiptRespBody)body; }

    class CommitReceiptRespBody extends ChampionHumanity  {
    }
}
