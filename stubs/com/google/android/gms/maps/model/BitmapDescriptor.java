// Stand-in for Google Maps' BitmapDescriptor (drawn only through Google Play services): the type of a marker image.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
