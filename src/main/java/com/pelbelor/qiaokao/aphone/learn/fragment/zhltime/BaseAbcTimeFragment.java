/*
 * Inflates the subclass layout once and reuses the same root view on every later onCreateView, so
 * initViews and initData run only on that first inflation. The cached view is detached from any
 * old parent before it is returned. A tab index is restored from saved state, then overridden by
 * the arguments, and saved again in onSaveInstanceState.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment.zhltime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.Unbinder;

import zhl.common.base.BaseFragment;

public abstract class BaseAbcTimeFragment extends BaseFragment {
    protected View rootView;
    /**
     * Starts at 0. In onActivityCreated, saved state is applied first and arguments second, so a
     * passed index wins over a saved one.
     */
    protected int tabIndex = 0;
    /**
     * One key serves both the arguments bundle and the saved-state bundle.
     */
    public static String DEFAULT_TAB_INDEX_KEY = "KEY_DEFAULT_TAB_INDEX";

    /**
     * Set by subclasses. It is unbound in onDestroy rather than onDestroyView because the bound
     * root view is kept across view recreation.
     */
    protected Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused on later calls
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
            initData();
        }
        // A view can have only one parent. On recreation the cached view may still sit in the
        // previous container, and adding it to the new one would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt(DEFAULT_TAB_INDEX_KEY, tabIndex);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The current index is kept when the key is absent. Removing the key means the passed
            // index is read only once.
            tabIndex = bundle.getInt(DEFAULT_TAB_INDEX_KEY, tabIndex);
            bundle.remove(DEFAULT_TAB_INDEX_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(DEFAULT_TAB_INDEX_KEY, tabIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
