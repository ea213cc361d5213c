package com.gallero.xlabel.config;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the app's pages: initData when created, the layout, its injected views and
 * initComponent when its view is made, refreshUI each time the page shows.
 */
public abstract class XlabelFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    private final List<XlabelPresenter> presenters = new ArrayList<>();

    protected abstract int layoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        ButterKnife.inject(this, view);
        initComponent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) refreshUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) refreshUI();
    }

    protected void initData() {
    }

    protected void initComponent() {
    }

    protected void refreshUI() {
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /** Attaches this page as the presenter's view until the page is destroyed. */
    protected void addPresenter(XlabelPresenter presenter) {
        presenter.attachView(this);
        presenters.add(presenter);
    }

    protected void gotoActivityNotClose(Class<?> cls, Bundle bundle) {
        startActivity(intent(cls, bundle));
    }

    protected void gotoActivityForResult(int requestCode, Class<?> cls, Bundle bundle) {
        startActivityForResult(intent(cls, bundle), requestCode);
    }

    private Intent intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) intent.putExtras(bundle);
        return intent;
    }

    /** Signed in while a user is stored. */
    protected boolean isLogin() {
        return Hawk.get("user_info") != null;
    }

    /** Shows the fragment in the container, in place of the one there. */
    protected void replaceFragment(int containerId, Fragment fragment, String tag) {
        getChildFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    @Override
    public void onDestroy() {
        for (XlabelPresenter presenter : presenters) presenter.detachView();
        presenters.clear();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
