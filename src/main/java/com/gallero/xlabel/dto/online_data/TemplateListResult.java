/*
 * Adds to DefaultResult a data list of TemplateSaveBean entries, which getData returns as the
 * field holds it.
 */
package com.gallero.xlabel.dto.online_data;

import com.gallero.xlabel.bean.TemplateSaveBean;
import com.gallero.xlabel.config.DefaultResult;

import java.util.List;

public class TemplateListResult extends DefaultResult {
    private List<TemplateSaveBean> data;

    public List<TemplateSaveBean> getData() {
        return data;
    }
}
