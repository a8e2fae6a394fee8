/*
 * Fragment base that inflates the layout id from setLayout() into the view field, then calls
 * initView() and initData() in that order, so views can be looked up before data loads. Clicks
 * from views that use this fragment as listener go to baseClick. The loading overlay calls go to
 * the host activity, which must be a BasisBaseActivity.
 */
package com.yc.basis.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//  Fragment 基类: 加载 setLayout() 后 initView, initData
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(setLayout(), container, false);
        initView();
        initData();
        return view;
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /**
     * Searches only inside the inflated view, so it works only after onCreateView has assigned
     * view.
     */
    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    protected void showLoadLayout() {
        ((BasisBaseActivity) getActivity()).showLoadLayout();
    }

    protected void removeLoadLayout() {
        ((BasisBaseActivity) getActivity()).removeLoadLayout();
    }
}
