/*
 * Adds to DefaultResult a data list of FontDataBean entries, which getData returns as held.
 */
package com.gallero.xlabel.dto.font;

import com.gallero.xlabel.bean.FontDataBean;
import com.gallero.xlabel.config.DefaultResult;

import java.util.List;

public class FontListResult extends DefaultResult {
    private List<FontDataBean> data;

    public List<FontDataBean> getData() {
        return data;
    }
}
