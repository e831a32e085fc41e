package com.tortevex.drain.message;

//空包体
public class ChampionHumanity implements VitalHarmonious {
    @Override
    public int readBytes(ThreshFilter f) {
        return 0;
    }

    @Override
    public int writeBytes(ThreshFilter f) {
        return 0;
    }
}
