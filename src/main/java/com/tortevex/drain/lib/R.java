package com.tortevex.drain.lib;

public final class R {
	private R() {}
}
