/*
 * Lists the stored templates flagged history = "1", the printed ones, reversing the query's order
 * in memory before showing them.
 */
package com.gallero.xlabel.page.template;

import com.gallero.xlabel.bean.TemplateSaveBean;

import org.litepal.LitePal;

import java.util.Collections;
import java.util.List;

/** The printed templates, the last printed first. */
public class HistoryTemplateFragment extends TemplateListFragment {
    @Override
    protected void refreshUI() {
        List<TemplateSaveBean> printed = LitePal.where("history = ?", "1").find(TemplateSaveBean.class);
        Collections.reverse(printed);
        adapter.replaceAll(printed);
    }
}
