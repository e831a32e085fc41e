package com.tortevex.drain;

import android.os.Bundle;

public class ThreshJewellery {


	public void onAttribute(Bundle info) {
	}


}
