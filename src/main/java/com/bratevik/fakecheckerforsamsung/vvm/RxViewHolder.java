/*
 * Inflates a layout, or takes a view, and binds the subclass's Butter Knife fields to it.
 */
package com.bratevik.fakecheckerforsamsung.vvm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Holds a screen's view and its Butter Knife bound fields.
 */
public abstract class RxViewHolder {
    private final View view;
    private final Unbinder unbinder;

    public RxViewHolder(Context context, int layoutRes) {
        // Inflating with a null root returns the layout's own root view, unattached to any parent.
        this(LayoutInflater.from(context).inflate(layoutRes, null));
    }

    public RxViewHolder(View view) {
        this.view = view;
        // The Unbinder is kept so unbind can later clear these fields.
        unbinder = ButterKnife.bind(this, view);
    }

    public Context getContext() {
        return view.getContext();
    }

    public View getView() {
        return view;
    }

    /**
     * Releases the bound fields.
     */
    public void unbind() {
        unbinder.unbind();
    }
}
