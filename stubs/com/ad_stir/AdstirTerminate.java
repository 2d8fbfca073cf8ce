/*
 * Stand-in for the AdStir ad SDK, an ad service that no package registry serves. It keeps only the
 * call the old stage screen makes when it is destroyed, and holds no ads to release.
 */
package com.ad_stir;

import android.app.Activity;

public class AdstirTerminate {
	public static void init(Activity activity) {
	}
}
