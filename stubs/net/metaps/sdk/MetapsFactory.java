/*
 * Stand-in for the Metaps reward offer SDK, an ad service that no package registry serves. It
 * keeps only the calls the stage screens make, contacts no server and grants no reward.
 */
package net.metaps.sdk;

import android.app.Activity;
import android.content.Intent;

public class MetapsFactory {
	public static void startReward(Activity activity, Object receiver, String userId, String scenario,
			boolean test, long timeout) {
	}

	public static void confirmOfferResultAll() {
	}

	/** The offer screen; no activity of this app handles it. */
	public static Intent getIntent(Activity activity) {
		return new Intent("net.metaps.sdk.OFFER");
	}
}
