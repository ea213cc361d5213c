package com.gallero.xlabel.dto.online_data;

public class BannerData {
    /** The picture's path on the app server, from its root ("/…"). */
    private String cover;

    public String getCover() {
        return cover;
    }
}
