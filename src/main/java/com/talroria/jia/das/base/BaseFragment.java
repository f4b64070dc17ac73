/*
 * Gives every tab the same lifecycle: the subclass's layout is inflated, initViews runs once the
 * view exists, and loadData runs on the first resume only. dataLoaded is never reset, so a
 * fragment object that is shown again keeps the flag and does not reload on resume;
 * requestLoadData is the way to load again.
 */
package com.talroria.jia.das.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 标签页的基类：加载布局，初始化子view，首次显示时加载数据
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 所依附的上下文
     */
    protected Context hostContext;
    /**
     * 首次显示时是否已加载过数据
     */
    private boolean dataLoaded;

    /**
     * Resource id of the layout that onCreateView inflates.
     */
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    /**
     * 加载子view
     */
    protected void initViews() {
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }

    /**
     * 重新加载数据
     */
    protected void requestLoadData() {
        // Calls loadData directly, without checking or changing dataLoaded.
        loadData();
    }
}
