/*
 * Lists the stored templates whose history flag is "0", that is, those outside print history.
 */
package com.gallero.xlabel.page.template;

import com.gallero.xlabel.bean.TemplateSaveBean;

import org.litepal.LitePal;

/** The saved templates. */
public class LocalTemplateFragment extends TemplateListFragment {
    @Override
    protected void refreshUI() {
        adapter.replaceAll(LitePal.where("history = ?", "0").find(TemplateSaveBean.class));
    }
}
