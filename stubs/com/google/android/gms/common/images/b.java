// Stand-in for a Play services type that ImageManager's fields name; it has no members.
package com.google.android.gms.common.images;

final class b {
}
