// Stand-in for a Play services internal type that ImageManager's fields name; it has no members.
package com.google.android.gms.internal;

public final class acl {
}
