package com.privenex.sdk;

/**
 * Declares no fields or methods.
 */
public class EmptySdkMarker {
	// empty marker
}
