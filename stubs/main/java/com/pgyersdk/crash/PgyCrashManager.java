// Stand-in for the Pgyer crash-report SDK, a service that is not rebuilt here.
package com.pgyersdk.crash;

import android.content.Context;

/**
 * Stand-in for the Pgyer crash-report service, which is not rebuilt here: registering does
 * nothing and no report is sent.
 */
public final class PgyCrashManager {

	public static void register(Context context) {
	}
}
