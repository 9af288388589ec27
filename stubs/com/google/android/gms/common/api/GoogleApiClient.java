/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient, written from
 * its callers (Live: new Builder(this).addApi(AppIndex.API).build(), connect(), disconnect()). Play
 * services are not used by this build; app indexing serves no job of the app, so this does nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	public void connect() {
	}

	public void disconnect() {
	}

	public static final class Builder {
		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
