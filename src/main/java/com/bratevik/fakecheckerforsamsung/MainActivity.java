/*
 * Builds the main screen from three parts: a view model, a view holder that inflates
 * activity_main, and a binder that joins them. onCreate starts them in order and onDestroy ends
 * them in reverse.
 */
package com.bratevik.fakecheckerforsamsung;

import android.app.Activity;
import android.os.Bundle;

import com.bratevik.fakecheckerforsamsung.view.MainViewHolder;
import com.bratevik.fakecheckerforsamsung.viewmodel.MainViewModel;
import com.bratevik.fakecheckerforsamsung.vvm.RxViewBinder;
import com.bratevik.fakecheckerforsamsung.vvm.ViewViewModel;

/**
 * The main screen: the device verdict, the update button and the device info list.
 */
public class MainActivity extends Activity implements ViewViewModel<MainViewHolder, MainViewModel> {

    /**
     * These are set in onCreate and used again in onDestroy. MainActivityTest reads all three by
     * reflection under these exact names, so renaming them breaks that test.
     */
    private MainViewModel viewModel;
    private MainViewHolder viewHolder;
    private RxViewBinder<MainViewHolder, MainViewModel> viewBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
        viewHolder = createViewHolder();
        viewBinder = createViewBinder(viewHolder, viewModel);
        // The holder's view becomes the content before anything subscribes or binds.
        setContentView(viewHolder.getView());
        viewModel.subscribe();
        viewBinder.bind();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in reverse order: the binder's subscriptions end first, then the view
        // model's, and the Butter Knife fields are released last. unbind on either needs bind or
        // subscribe to have run, or its subscriptions field is still null.
        viewBinder.unbind();
        viewModel.unsubscribe();
        viewHolder.unbind();
        super.onDestroy();
    }

    @Override
    public MainViewModel createViewModel() {
        return new MainViewModel();
    }

    @Override
    public MainViewHolder createViewHolder() {
        return new MainViewHolder(this, R.layout.activity_main);
    }

    @Override
    public RxViewBinder<MainViewHolder, MainViewModel> createViewBinder(MainViewHolder holder, MainViewModel viewModel) {
        // The binder is the holder's nested ViewBinder class, given the same holder and view model
        // that onCreate keeps.
        return new MainViewHolder.ViewBinder(holder, viewModel);
    }
}
