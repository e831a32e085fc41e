package com.tortevex.drain;

import android.os.Bundle;

import com.tortevex.drain.model.MilkyFilter;
import com.tortevex.drain.model.StartupPrefs;

public class ThreshOffensive extends ThreshJewellery{
	private static final String TAG = "ThreshOffensive";
	public  ThreshOffensive(){
        super();
        System.out.println("sssssssssssssssssss");
        MilkyFilter.milkySteak(TrenchIndispensable.drainShameful());
        StartupPrefs.init(TrenchIndispensable.drainShameful());
	}

	/** From ThreshJewellery */
	@Override
	public void onAttribute(Bundle info) {
		System.out.println("ThreshOffensive--onAttribute");
		if (info.containsKey("trackerName")){
        	String trackName = info.getString("trackerName");
            StartupPrefs.setTrackerName(trackName);
        	RejectShameful.humanityOffensive(trackName);
        }
	}
}
