/*
 * Handles attribution callbacks. Constructing it initialises ServerEnv and StartupPrefs with
 * TrenchIndispensable's application context. onAttribute stores the "trackerName" value and passes
 * it to RejectShameful.onAttribution.
 */
package com.tortevex.drain;

import android.os.Bundle;

import com.tortevex.drain.model.ServerEnv;
import com.tortevex.drain.model.StartupPrefs;

public class AttributionHandler extends AttributionListener{
	private static final String TAG = "AttributionHandler";
	public  AttributionHandler(){
        super();
        System.out.println("sssssssssssssssssss");
        ServerEnv.init(TrenchIndispensable.getApplicationContext());
        StartupPrefs.init(TrenchIndispensable.getApplicationContext());
	}

	/** From AttributionListener */
	@Override
	public void onAttribute(Bundle info) {
		System.out.println("AttributionHandler--onAttribute");
		// A bundle without "trackerName" is ignored.
		if (info.containsKey("trackerName")){
        	String trackName = info.getString("trackerName");
            StartupPrefs.setTrackerName(trackName);
        	RejectShameful.onAttribution(trackName);
        }
	}
}
