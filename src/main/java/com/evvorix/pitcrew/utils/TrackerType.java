/*
 * Names three tracker kinds: app, global and e-commerce.
 */
package com.evvorix.pitcrew.utils;

public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER,
}
