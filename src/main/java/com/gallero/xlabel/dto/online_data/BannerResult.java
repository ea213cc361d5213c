/*
 * Adds to DefaultResult a list of banners, each a BannerData with a cover path.
 */
package com.gallero.xlabel.dto.online_data;

import com.gallero.xlabel.config.DefaultResult;

import java.util.List;

public class BannerResult extends DefaultResult {
    private List<BannerData> list;

    public List<BannerData> getList() {
        return list;
    }
}
