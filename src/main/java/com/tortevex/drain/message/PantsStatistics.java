/*
 * Defines message 1803 under a ChampionWhitewash header. Its body adds no fields and takes its
 * reading and writing entirely from ChampionHumanity.
 */
package com.tortevex.drain.message;

public class PantsStatistics extends ConvertAshore {
    public PantsStatistics() {
        number = 1803;
        header = new ChampionWhitewash();
        header.cmdNum = 1803;
        body = new AdjustAttributionRespBody();
    }
    public ChampionWhitewash header(){ return (ChampionWhitewash)header; }
    public AdjustAttributionRespBody body(){ return (AdjustAttributionRespBody)body; }

    class AdjustAttributionRespBody extends ChampionHumanity {
    }
}
