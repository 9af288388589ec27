/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.Action, written from its
 * callers (Live.getIndexApiAction: new Builder(TYPE_VIEW).setObject(..).setActionStatus(
 * STATUS_TYPE_COMPLETED).build()). Play services are not used by this build; app indexing serves no
 * job of the app, so this does nothing.
 */
package com.google.android.gms.appindexing;

public class Action {
	public static final String TYPE_VIEW = "http://schema.org/ViewAction";
	public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

	public static final class Builder {
		public Builder(String type) {
		}

		public Builder setObject(Thing object) {
			return this;
		}

		public Builder setActionStatus(String status) {
			return this;
		}

		public Action build() {
			return new Action();
		}
	}
}
