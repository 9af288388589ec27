/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api, written from its callers
 * (Live: GoogleApiClient.Builder.addApi(AppIndex.API)). Play services are not used by this build;
 * app indexing serves no job of the app, so this does nothing.
 */
package com.google.android.gms.common.api;

public final class Api {
}
