/*
 * Gives a fresh random version-4 UUID string on each call.
 */
package com.norrera.StarDreamPP;

import java.util.UUID;

public class UtilTool {
	public static String getRandomUUID() {
		return UUID.randomUUID().toString();
	}
}
