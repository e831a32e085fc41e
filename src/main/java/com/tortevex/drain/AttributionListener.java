/*
 * No-op base for attribution callbacks; subclasses override onAttribute.
 */
package com.tortevex.drain;

import android.os.Bundle;

public class AttributionListener {


	public void onAttribute(Bundle info) {
	}


}
