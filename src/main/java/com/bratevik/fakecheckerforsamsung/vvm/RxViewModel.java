/*
 * Each subscribe opens a fresh subscription set, which the subclass fills and unsubscribe ends.
 */
package com.bratevik.fakecheckerforsamsung.vvm;

import rx.subscriptions.CompositeSubscription;

/**
 * View model whose subscriptions live from subscribe to unsubscribe.
 */
public abstract class RxViewModel {
    private CompositeSubscription subscriptions;

    public void subscribe() {
        // A new set is made on every call, because an RxJava CompositeSubscription that has been
        // unsubscribed also unsubscribes anything added to it later.
        subscriptions = new CompositeSubscription();
        onSubscribe(subscriptions);
    }

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    protected abstract void onSubscribe(CompositeSubscription subscriptions);
}
