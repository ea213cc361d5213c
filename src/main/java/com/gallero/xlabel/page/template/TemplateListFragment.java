/*
 * Base for the template lists: subclasses supply refreshUI, which fills the protected adapter from
 * their own source. onViewCreated builds the adapter, so refreshUI must not run before it. Each
 * row shows the name and size in mm. A tap builds TemplateEditActivity's open bundle and either
 * opens the editor or, in pick mode, returns that bundle as the activity's result.
 */
package com.gallero.xlabel.page.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallero.xlabel.R;
import com.gallero.xlabel.bean.TemplateConfigBean;
import com.gallero.xlabel.bean.TemplateSaveBean;
import com.gallero.xlabel.config.XlabelFragment;
import com.gallero.xlabel.page.add.TemplateEditActivity;
import com.library.base.util.recyclerview.BaseAdapterHelper;
import com.library.base.util.recyclerview.OnItemClickListener;
import com.library.base.util.recyclerview.QuickAdapter;

/** A list of templates, loaded each time it shows; a tap opens one in the editor. */
public abstract class TemplateListFragment extends XlabelFragment {
    protected QuickAdapter<TemplateSaveBean> adapter;
    /**
     * Set through setAttribute before the user taps; false by default, so taps open the editor.
     */
    private boolean pick;

    /** pick: a tap hands the template to the activity as its result, in place of opening it. */
    public void setAttribute(boolean pick) {
        this.pick = pick;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_template_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new QuickAdapter<TemplateSaveBean>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseAdapterHelper helper, TemplateSaveBean item) {
                TemplateConfigBean config = item.getConfig();
                // Example: a template "Box" of 50 by 30 shows as "Box   50 × 30 mm".
                helper.setText(android.R.id.text1, item.getName() + "   " + config.getWidth() + " × " + config.getHeight() + " mm");
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = TemplateEditActivity.createOpen(adapter.getItem(position));
                if (pick) {
                    // The result carries the same extras the editor reads when it opens a
                    // template.
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                    getActivity().finish();
                } else {
                    gotoActivityNotClose(TemplateEditActivity.class, bundle);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // The layout's root must be a RecyclerView; anything else fails this cast.
        RecyclerView list = (RecyclerView) view;
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }
}
