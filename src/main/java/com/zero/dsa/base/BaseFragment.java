/*
 * Gives fragments a common setup: subclasses name a layout and wire their views in initViews, and
 * close removes the fragment whichever way it was added.
 */
package com.zero.dsa.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId() and calls initViews() once the root view exists, before onResume.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager attaches the
        // returned view to the container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initViews runs after rootView is set, so findView works inside it; before onCreateView,
        // rootView is still null.
        initViews();
        return rootView;
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Pops this fragment off the back stack, or removes it when it was added without one.
     */
    protected void close() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            manager.beginTransaction().remove(this).commit();
        }
    }
}
