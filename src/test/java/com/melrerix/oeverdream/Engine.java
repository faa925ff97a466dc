package com.melrerix.oeverdream;

// Reads what the engine stand-in (stubs/engine/engine.c) keeps; MobileMain loads the library.
class Engine {
	/**
	 * Returns one line of key=value fields that the tests search in.
	 */
	static native String state();
}
