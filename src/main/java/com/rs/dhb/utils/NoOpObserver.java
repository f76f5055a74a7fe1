/*
 * Gives Observers empty onSubscribe and onComplete, so subclasses implement only onNext and
 * onError.
 */
package com.rs.dhb.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class NoOpObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

    }

    @Override
    public void onComplete() {

    }
}
