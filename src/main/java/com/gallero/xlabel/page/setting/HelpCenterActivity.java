/*
 * Fetches the help list once, shows its first model, and lets onClick switch models through a
 * dialog of model names. show copies the chosen model's pages into the shared pages list that
 * adapter reads, so the tabs, titles and WebViews follow it. The adapter is attached before the
 * reply arrives and shows no tabs until then.
 */
package com.gallero.xlabel.page.setting;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.api.SettingApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.config.XlabelConfig;
import com.gallero.xlabel.dto.other.HelpResult;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.library.base.util.http.Http;

import java.util.ArrayList;
import java.util.List;

/** The app server's help pages of a printer model, a tab each; the model is chosen from its list. */
public class HelpCenterActivity extends XlabelActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout llChooseDevice;
    TextView tvCurrentDevice;

    /**
     * Replaced wholesale by the reply; until then it is empty, so onClick shows an empty list.
     */
    private List<HelpResult.Model> models = new ArrayList<>();
    /**
     * Final and refilled in place because adapter reads this same list.
     */
    private final List<HelpResult.Page> pages = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initComponent() {
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes each tab's text from getPageTitle and rebuilds the tabs when
        // the adapter reports a change.
        tabLayout.setupWithViewPager(viewPager);
        Http.createApi(SettingApi.class).getHelp().enqueue(new DefaultCallBack<HelpResult>() {
            @Override
            public void success(HelpResult result) {
                models = result.getData();
                // An empty list leaves the pager empty and the current-device text unchanged.
                if (!models.isEmpty()) show(models.get(0));
            }

            @Override
            public void fail(String code, String msg) {
                XlabelToastUtil.show(msg);
            }
        });
    }

    public void onClick(View view) {
        String[] names = new String[models.size()];
        for (int i = 0; i < names.length; i++) names[i] = models.get(i).getModel();
        // which is the tapped row's index, and names follow the order of models, so it picks the
        // same model.
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> show(models.get(which))).show();
    }

    private void show(HelpResult.Model model) {
        tvCurrentDevice.setText(model.getModel());
        // Refilled rather than replaced, since adapter holds this list; notifyDataSetChanged must
        // follow for the pager to see it.
        pages.clear();
        pages.addAll(model.getPages());
        adapter.notifyDataSetChanged();
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WebView page = new WebView(HelpCenterActivity.this);
            page.setWebViewClient(new WebViewClient());
            // Each page's url is a server path appended to the server URL from XlabelConfig.
            page.loadUrl(XlabelConfig.getServerUrl() + pages.get(position).getUrl());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object page) {
            container.removeView((View) page);
        }

        @Override
        public boolean isViewFromObject(View view, Object page) {
            // instantiateItem returns the WebView itself as the page's key, so the view and the
            // key are the same object.
            return view == page;
        }

        /** Another model's pages replace all shown. */
        @Override
        public int getItemPosition(Object page) {
            // With POSITION_NONE, every notifyDataSetChanged destroys each current WebView, and
            // instantiateItem then builds fresh ones for the new list.
            return POSITION_NONE;
        }
    };
}
