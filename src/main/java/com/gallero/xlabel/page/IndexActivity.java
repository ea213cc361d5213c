/*
 * Builds the three pages once, reusing any that the FragmentManager kept under the tags "page0" to
 * "page2". It then shows the page of the checked tab and follows each later tab change. showPage
 * adds a page the first time it is chosen and afterwards only shows or hides it, so each page
 * keeps its views between tab switches.
 */
package com.gallero.xlabel.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.page.add.AddFragment;
import com.gallero.xlabel.page.setting.SettingFragment;
import com.gallero.xlabel.page.template.TemplateFragment;

/**
 * The main screen: the templates, new label and settings pages, one shown at a time by the tabs
 * at the bottom; a page shown again refreshes itself.
 */
public class IndexActivity extends XlabelActivity {
    private final int[] tabs = {R.id.tab_template, R.id.tab_add, R.id.tab_setting};
    /**
     * Same order as tabs: pages[i] belongs to tabs[i].
     */
    private final Fragment[] pages = new Fragment[3];

    @Override
    protected int layoutId() {
        return R.layout.activity_index;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        FragmentManager manager = getSupportFragmentManager();
        Fragment[] made = {new TemplateFragment(), new AddFragment(), new SettingFragment()};
        for (int i = 0; i < pages.length; i++) {
            // After the activity is recreated the FragmentManager brings back the added pages, so
            // they are reused rather than added twice; a fresh page from made is used only when
            // none was kept.
            Fragment kept = manager.findFragmentByTag("page" + i);
            pages[i] = kept != null ? kept : made[i];
        }
        RadioGroup group = findViewById(R.id.rg_tabs);
        // Runs before the listener is set, so the tab checked in the layout gets its page at
        // start.
        showPage(group.getCheckedRadioButtonId());
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                showPage(checkedId);
            }
        });
    }

    private void showPage(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (tabs[i] == tabId) {
                // For example, choosing tab_add adds pages[1] under tag "page1" if needed and
                // shows it, while pages[0] and pages[2] are hidden only if they were ever added. A
                // tabId matching no tab hides every page.
                if (!pages[i].isAdded()) transaction.add(R.id.fl_content, pages[i], "page" + i);
                transaction.show(pages[i]);
            } else if (pages[i].isAdded()) {
                transaction.hide(pages[i]);
            }
        }
        transaction.commit();
    }
}
