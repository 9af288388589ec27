/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex, written from its
 * callers (Live: AppIndex.API, AppIndex.AppIndexApi.start/end). Play services are not used by this
 * build; app indexing serves no job of the app, so this does nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
	public static final Api API = new Api();

	public static final class AppIndexApi {
		public static void start(GoogleApiClient client, Action action) {
		}

		public static void end(GoogleApiClient client, Action action) {
		}
	}
}
