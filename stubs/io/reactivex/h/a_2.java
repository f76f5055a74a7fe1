// Stand-in for RxJava's Schedulers under its obfuscated name io.reactivex.h.a (written a_2 by the
// decompiler; not served under this name): a() is the scheduler the database work subscribes on,
// Schedulers.io().
package io.reactivex.h;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {

    public static Scheduler a() {
        return Schedulers.io();
    }
}
