/*
 * Wires a SettingFragment to its settings layout: inject looks up each required view by id in
 * source, stores nine of them in the fragment's fields, and gives sixteen buttons a debouncing
 * click listener that forwards to the one onOperationClick, which tells them apart by view id.
 * reset later nulls those nine fields. The fragment's package-private fields and
 * onOperationClick(View) are written and called directly here, so renaming or retyping them, or
 * changing the ids in R, must be mirrored in this class. inject must run once the layout exists,
 * because every lookup is required.
 */
package com.gallero.xlabel.page.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.gallero.xlabel.R;

public class SettingFragment$$ViewInjector<T extends com.gallero.xlabel.page.setting.SettingFragment>
        implements ButterKnife.Injector<T> {

    /**
     * Each findRequiredView throws an exception naming the quoted field or method when the id is
     * absent from source, so a view missing from the layout stops injection at the first failure
     * instead of leaving a null field. castView fails the same way when the view's class does not
     * match the field type. Fields assigned before a failure stay set.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivUserHead = finder.castView(finder.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead'"), R.id.iv_user_head, "field 'ivUserHead'");
        target.tvUserAccount = finder.castView(finder.findRequiredView(source, R.id.tv_user_account, "field 'tvUserAccount'"), R.id.tv_user_account, "field 'tvUserAccount'");
        // Login and logout are each kept in a field and also clickable, so one lookup serves both
        // uses, and the description names both so a failure message points at either.
        View loginView;
        loginView = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onOperationClick'");
        target.btnLogin = finder.castView(loginView, R.id.btn_login, "field 'btnLogin'");
        // DebouncingOnClickListener ignores taps that arrive before its posted re-enable runs, so
        // a quick double tap cannot open the same screen or dialog twice.
        loginView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View logoutView;
        logoutView = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onOperationClick'");
        target.btnLogout = finder.castView(logoutView, R.id.btn_logout, "field 'btnLogout'");
        logoutView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        // These five are bound to fields only; no listener is attached to them here.
        target.mTvVersion = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'"), R.id.tv_version, "field 'mTvVersion'");
        target.tvCacheSize = finder.castView(finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'"), R.id.tv_cache_size, "field 'tvCacheSize'");
        target.mTvDeviceDpi = finder.castView(finder.findRequiredView(source, R.id.tv_device_dpi, "field 'mTvDeviceDpi'"), R.id.tv_device_dpi, "field 'mTvDeviceDpi'");
        target.accountAttr = finder.castView(finder.findRequiredView(source, R.id.aboutAccount, "field 'accountAttr'"), R.id.aboutAccount, "field 'accountAttr'");
        target.accountMore = finder.castView(finder.findRequiredView(source, R.id.accountMore, "field 'accountMore'"), R.id.accountMore, "field 'accountMore'");
        // From here on each button is looked up only to attach a listener and is not kept in a
        // field, so reset has nothing to clear for them.
        View fontManagementView;
        fontManagementView = finder.findRequiredView(source, R.id.btn_font_management, "method 'onOperationClick'");
        fontManagementView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View printerManagementView;
        printerManagementView = finder.findRequiredView(source, R.id.btn_printer_management, "method 'onOperationClick'");
        printerManagementView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View languageSwitchView;
        languageSwitchView = finder.findRequiredView(source, R.id.btn_language_switch, "method 'onOperationClick'");
        languageSwitchView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View helpCenterView;
        helpCenterView = finder.findRequiredView(source, R.id.btn_help_center, "method 'onOperationClick'");
        helpCenterView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View feedBackView;
        feedBackView = finder.findRequiredView(source, R.id.btn_feed_back, "method 'onOperationClick'");
        feedBackView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        // The clicked view is passed through so onOperationClick can switch on its id; the choice
        // between cloud, USB, Ethernet and Bluetooth screens is made there, not here.
        View deviceConnectionView;
        deviceConnectionView = finder.findRequiredView(source, R.id.btn_device_connection, "method 'onOperationClick'");
        deviceConnectionView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View versionDetectView;
        versionDetectView = finder.findRequiredView(source, R.id.btn_version_detect, "method 'onOperationClick'");
        versionDetectView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View clearCacheView;
        clearCacheView = finder.findRequiredView(source, R.id.btn_clear_cache, "method 'onOperationClick'");
        clearCacheView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View aboutCompanyView;
        aboutCompanyView = finder.findRequiredView(source, R.id.btn_about_company, "method 'onOperationClick'");
        aboutCompanyView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View deviceDpiView;
        deviceDpiView = finder.findRequiredView(source, R.id.btn_device_dpi, "method 'onOperationClick'");
        deviceDpiView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View userAgreementView;
        userAgreementView = finder.findRequiredView(source, R.id.btn_user_agreement, "method 'onOperationClick'");
        userAgreementView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View privacyPolicyView;
        privacyPolicyView = finder.findRequiredView(source, R.id.btn_privacy_policy, "method 'onOperationClick'");
        privacyPolicyView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View deviceCutterView;
        deviceCutterView = finder.findRequiredView(source, R.id.btn_device_cutter, "method 'onOperationClick'");
        deviceCutterView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        View pdfView;
        pdfView = finder.findRequiredView(source, R.id.btn_pdf, "method 'onOperationClick'");
        pdfView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
    }

    /**
     * Nulls exactly the nine fields assigned in inject; the sixteen click listeners are not
     * removed, so taps still reach the fragment for as long as those views exist.
     */
    @Override
    public void reset(T target) {
        target.ivUserHead = null;
        target.tvUserAccount = null;
        target.btnLogin = null;
        target.btnLogout = null;
        target.mTvVersion = null;
        target.tvCacheSize = null;
        target.mTvDeviceDpi = null;
        target.accountAttr = null;
        target.accountMore = null;
    }
}
