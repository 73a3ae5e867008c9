/*
 * Holds one flag, lazyLoaded, shared by onViewCreated and setUserVisibleHint. Whichever of the two
 * first sees both a view and visibility runs onLazyLoad.
 */
package com.sellavan.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.LogUtil;

import butterknife.ButterKnife;

/**
 * Base of the fragments: inflates getLayoutId(), binds the views, then runs initViews/onInitView,
 * loadData and lazyLoad. onLazyLoad runs once, as soon as the view exists and the fragment is
 * visible to the user (at once when useLazyLoad() is false). Bus messages arrive in
 * onEventMainThread while resumed.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set before onLazyLoad runs and never cleared, so a view recreated on the same instance, for
     * example after coming back from the back stack, does not lazy-load again.
     */
    private boolean lazyLoaded;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds before returning the view, so bound fields are ready when onViewCreated calls
        // initViews.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        onInitView(view);
        loadData();
        lazyLoad();
        // Catches up a visibility hint that arrived before the view existed:
        // setUserVisibleHint(true) with no view does nothing, and this line then runs the lazy
        // load.
        if (!useLazyLoad() || getUserVisibleHint()) runLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView returns, so an early hint waits for onViewCreated.
        if (isVisibleToUser && getView() != null) runLazyLoad();
    }

    private void runLazyLoad() {
        if (lazyLoaded) return;
        lazyLoaded = true;
        onLazyLoad();
    }

    protected void initViews(View view) {}

    protected void onInitView(View view) {}

    protected void loadData() {}

    /** Runs once the view is made; the fragment checks its own visibility. */
    protected void lazyLoad() {}

    /** Runs once, on the first time the fragment is visible with its view. */
    protected void onLazyLoad() {}

    /** False: onLazyLoad runs as soon as the view is made, visible or not. */
    protected boolean useLazyLoad() { return true; }

    /**
     * A subclass that overrides this without calling super skips this log line.
     */
    public void onEventMainThread(Message msg) {
        LogUtil.log("EventBus-onEventMainThread", getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered only between onResume and onPause, so it receives bus
        // messages only while resumed.
        MessageDispatcher.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageDispatcher.getInstance().unregister(this);
    }
}
