package com.bratevik.fakecheckerforsamsung.vvm;

import rx.subscriptions.CompositeSubscription;

/**
 * Connects a view holder to its view model; the connections live from bind to unbind.
 */
public abstract class RxViewBinder<H extends RxViewHolder, M extends RxViewModel> {
    protected final H viewHolder;
    protected final M viewModel;
    private CompositeSubscription subscriptions;

    public RxViewBinder(H viewHolder, M viewModel) {
        this.viewHolder = viewHolder;
        this.viewModel = viewModel;
    }

    public void bind() {
        subscriptions = new CompositeSubscription();
        onBind(subscriptions);
    }

    public void unbind() {
        subscriptions.unsubscribe();
    }

    protected abstract void onBind(CompositeSubscription subscriptions);
}
