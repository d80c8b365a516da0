// Stand-in for Google Play services' com.google.android.gms.common.api.Api (play-services-base).
package com.google.android.gms.common.api;

public final class Api {
}
