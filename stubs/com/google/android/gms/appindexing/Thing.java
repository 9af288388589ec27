/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.Thing, written from its
 * callers (Live.getIndexApiAction: new Builder().setName(..).setUrl(..).build()). Play services are
 * not used by this build; app indexing serves no job of the app, so this does nothing.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
	public static final class Builder {
		public Builder setName(String name) {
			return this;
		}

		public Builder setUrl(Uri url) {
			return this;
		}

		public Thing build() {
			return new Thing();
		}
	}
}
