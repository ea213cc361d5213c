/*
 * Base activity that runs a fixed setup order in onCreate. It keeps attached presenters and an
 * optional EventBus registration until onDestroy. It also turns runtime permission answers into
 * calls of public methods marked with a matching request code. Subclasses give layoutId and
 * override the empty hooks they need.
 */
package com.gallero.xlabel.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.library.base.annotate.RequestPermissionFail;
import com.library.base.annotate.RequestPermissionSuccess;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: activityConfigure, receiveDataFromPreActivity, the layout and its
 * injected views, then initData, initComponent and initListener. Presenters and the EventBus
 * registration end with the screen.
 */
public abstract class XlabelActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    private final List<XlabelPresenter> presenters = new ArrayList<>();

    protected abstract int layoutId();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the stored language, so this screen's resources resolve in
        // that language whatever the system locale is.
        super.attachBaseContext(XlabelApplication.localize(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so anything that must come before the content, such as a
        // window feature, belongs in activityConfigure.
        activityConfigure();
        // The extras are null when the intent carried none.
        receiveDataFromPreActivity(getIntent().getExtras());
        setContentView(layoutId());
        // Views can be injected only after the layout is set, and initData and the later hooks may
        // use them.
        ButterKnife.inject(this);
        initData();
        initComponent();
        initListener();
    }

    protected void activityConfigure() {
    }

    protected void receiveDataFromPreActivity(Bundle extras) {
    }

    protected void initData() {
    }

    protected void initComponent() {
    }

    protected void initListener() {
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /** Attaches this screen as the presenter's view until the screen is destroyed. */
    protected void addPresenter(XlabelPresenter presenter) {
        presenter.attachView(this);
        presenters.add(presenter);
    }

    /** Opens the screen and closes this one. */
    protected void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
        // finish follows startActivity, so going back from the new screen doesn't return here.
        finish();
    }

    public void onReturnClick(View v) {
        finish();
    }

    /**
     * Passing no permissions at all counts as all held.
     */
    protected boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    protected void requestPermission(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /** Succeeds at once when every permission is held, else asks for them. */
    protected void needPermission(int requestCode, String... permissions) {
        if (hasPermission(permissions)) {
            doRequestPermissionSuccess(requestCode);
        } else {
            requestPermission(requestCode, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false on an empty result, which Android gives when the request was interrupted,
        // so that case counts as a fail. One denied entry also fails, e.g. [granted, denied].
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            doRequestPermissionSuccess(requestCode);
        } else {
            doRequestPermissionFail(requestCode);
        }
    }

    /** Calls the method marked @RequestPermissionSuccess with this request code. */
    protected void doRequestPermissionSuccess(int requestCode) {
        // getMethods sees only public methods, inherited ones included. Each one marked with this
        // code runs, with no arguments.
        for (Method method : getClass().getMethods()) {
            RequestPermissionSuccess mark = method.getAnnotation(RequestPermissionSuccess.class);
            if (mark != null && mark.requestCode() == requestCode) invoke(method);
        }
    }

    /** Calls the method marked @RequestPermissionFail with this request code. */
    protected void doRequestPermissionFail(int requestCode) {
        for (Method method : getClass().getMethods()) {
            RequestPermissionFail mark = method.getAnnotation(RequestPermissionFail.class);
            if (mark != null && mark.requestCode() == requestCode) invoke(method);
        }
    }

    private void invoke(Method method) {
        try {
            method.invoke(this);
        } catch (ReflectiveOperationException e) {
            // A marked method that throws, or that can't be reached, surfaces as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Each presenter's v is set back to null before the screen goes. Unregistering is checked
        // first, so this holds whether or not registerEventBus ran.
        for (XlabelPresenter presenter : presenters) presenter.detachView();
        presenters.clear();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
