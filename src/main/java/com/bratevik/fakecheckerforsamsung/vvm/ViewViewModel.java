package com.bratevik.fakecheckerforsamsung.vvm;

/**
 * Represent pair of ViewModel and ViewHolder
 */
public interface ViewViewModel<H extends RxViewHolder, M extends RxViewModel> {
    M createViewModel();
    H createViewHolder();
    /**
     * The binder takes an existing holder and view model, so create both first.
     */
    RxViewBinder<H, M> createViewBinder(H holder, M viewModel);
}
