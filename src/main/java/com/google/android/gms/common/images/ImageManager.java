/*
 * Holds state only, with no methods: per-instance Context, ExecutorService, Handler and three raw
 * maps, plus a static Object and a static HashSet that every instance shares.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.acl;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {

    Context context;
    b f;
    acl g;
    ExecutorService executorService;
    Map h;
    Handler handler;
    Map i;
    Map j;
    static final Object a = new Object();
    static HashSet b = new HashSet();
}
