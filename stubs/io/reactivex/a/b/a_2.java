// Stand-in for RxAndroid's AndroidSchedulers under its obfuscated name io.reactivex.a.b.a (written
// a_2 by the decompiler; not served under this name): a() is the main-thread scheduler.
package io.reactivex.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
