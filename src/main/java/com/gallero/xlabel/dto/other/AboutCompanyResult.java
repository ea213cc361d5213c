/*
 * Adds to DefaultResult the company details under data, read by AboutCompanyActivity.
 */
package com.gallero.xlabel.dto.other;

import com.gallero.xlabel.config.DefaultResult;

public class AboutCompanyResult extends DefaultResult {
    private AboutCompanyData data;

    public AboutCompanyData getData() {
        return data;
    }
}
