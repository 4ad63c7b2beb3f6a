// Stand-in for the crash reporter's kit (com.crashlytics.android.Crashlytics): it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
