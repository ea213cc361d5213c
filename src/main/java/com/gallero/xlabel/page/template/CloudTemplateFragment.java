/*
 * Fills the shared template list from the server's template list API on each refresh. The request
 * is asynchronous, so the list keeps its previous items until the reply arrives.
 */
package com.gallero.xlabel.page.template;

import com.gallero.xlabel.api.OnlineDataApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.dto.online_data.TemplateListResult;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.library.base.util.http.Http;

/** The templates the app server keeps for the signed-in account. */
public class CloudTemplateFragment extends TemplateListFragment {
    @Override
    protected void refreshUI() {
        Http.createApi(OnlineDataApi.class).getTemplateList().enqueue(new DefaultCallBack<TemplateListResult>() {
            @Override
            public void success(TemplateListResult result) {
                adapter.replaceAll(result.getData());
            }

            @Override
            public void fail(String code, String msg) {
                // The concatenation yields a String even when msg is null.
                XlabelToastUtil.show("" + msg);
            }
        });
    }
}
