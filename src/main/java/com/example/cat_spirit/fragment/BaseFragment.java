/*
 * Abstract base for fragments that inflates the layout id a subclass returns, calls findView and
 * initView once the view exists, and defers lazyLoad until the fragment is both created and
 * visible. Visibility arrives through setUserVisibleHint or onHiddenChanged, and each path ends in
 * onVisible, which fires lazyLoad at most once per instance. It also has helpers for starting
 * activities, showing toasts and reading arguments.
 */
package com.example.cat_spirit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.cat_spirit.utils.ToastUtils;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected boolean isVisible;
    public boolean isViewCreated;
    /**
     * Cleared after the first lazyLoad and never reset, so later visibility changes or a recreated
     * view do not load again.
     */
    protected boolean isFirst = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResID = setContentViewId();
        View view;
        // A subclass that returns 0 gets a bare empty View instead of an inflated layout.
        if (layoutResID != 0) {
            view = inflater.inflate(layoutResID, container, false);
        } else {
            view = new View(getActivity());
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        findView(view);
        initView();
        // Set only after findView and initView have run, so lazyLoad can rely on the views they
        // bind.
        isViewCreated = true;
        onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }

    /**
     * 初始化id
     *
     * @param v
     */
    public void findView(View v) {

    }

    protected void onVisible() {
        // All three must hold. For example, setUserVisibleHint(true) arriving before the view
        // exists sets isVisible but returns here without loading; the onVisible call in
        // onViewCreated then runs lazyLoad and clears isFirst.
        if (isFirst && isViewCreated && isVisible) {
            lazyLoad();
            isFirst = false;
        }
    }

    protected void lazyLoad() {
    }

    /**
     * 初始化
     */
    public abstract void initView();

    public void doIntent(Class clazz) {
        doIntent(clazz, null);
    }

    public void doIntent(Class clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }
    public void showLoading() {
        showLoading("");
    }
    /**
     * 显示加载
     *
     * @param msg
     */
    public void showLoading(String msg) {

    }

    /**
     * 隐藏加载
     */
    public void hideLoading() {

    }
    /**
     * 展示一段消息
     *
     * @param msg
     */
    public void showToastMessage(String msg) {
        // Any loading indicator is dismissed first; a null or empty msg then shows nothing.
        hideLoading();
        if (!TextUtils.isEmpty(msg))
            ToastUtils.toastShort(msg);
    }

    public void showToastMessage(int id) {
        showToastMessage(getString(id));
    }
    /**
     * 初始化 布局id
     */
    protected abstract int setContentViewId();

    public Bundle getBundle() {
        // With no arguments the caller gets a fresh empty Bundle, never null.
        Bundle bundle = new Bundle();
        if (getArguments() != null) {
            bundle = getArguments();
        }
        return bundle;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
