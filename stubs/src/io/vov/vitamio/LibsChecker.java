// Stand-in for the Vitamio player library, built on Android's own player.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	// Android's own player needs no extra native libraries, so the check always passes.
	public static boolean checkVitamioLibs(Activity context) {
		// Vitamio itself returns false while its native libraries are not yet set up.
		return true;
	}
}
