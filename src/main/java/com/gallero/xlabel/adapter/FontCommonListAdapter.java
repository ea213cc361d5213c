/*
 * Fills each row of the font list from a FontDataBean. It builds a state line from the download
 * flags and shows a download or delete button. Each button passes the row's bean to the listener
 * set with setOnBtnClickListener.
 */
package com.gallero.xlabel.adapter;

import android.content.Context;
import android.text.format.Formatter;

import com.gallero.xlabel.R;
import com.gallero.xlabel.bean.FontDataBean;
import com.library.base.util.recyclerview.BaseAdapterHelper;
import com.library.base.util.recyclerview.QuickAdapter;

/** The font list: each font's name and state, with its download or delete button. */
public class FontCommonListAdapter extends QuickAdapter<FontDataBean> {
    public interface OnBtnClickListener {
        void onDownloadFont(FontDataBean fontDataBean);

        void onDeleteFont(FontDataBean fontDataBean);
    }

    /**
     * Both buttons call this listener, so it must be set before any button is clicked.
     */
    private OnBtnClickListener onBtnClickListener;

    public FontCommonListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final FontDataBean item) {
        String state;
        // Downloading takes precedence over downloaded: a bean with both flags shows its percent.
        // The size is added only once allSize is above 0.
        if (item.isDowning()) {
            state = context.getString(R.string.font_downloading, item.getDownPercent());
            if (item.getAllSize() > 0) state += " / " + Formatter.formatShortFileSize(context, item.getAllSize());
        } else {
            state = context.getString(item.isDownload() ? R.string.font_downloaded : R.string.font_not_downloaded);
        }
        // Download shows only while the font is neither downloaded nor downloading. Delete shows
        // whenever it is downloaded, so a row mid-download shows neither button unless download is
        // already set.
        helper.setText(R.id.tv_font_name, item.getFontName())
                .setText(R.id.tv_font_state, state)
                .setVisible(R.id.btn_download, !item.isDownload() && !item.isDowning())
                .setVisible(R.id.btn_delete, item.isDownload())
                .setOnClickListener(R.id.btn_download, v -> onBtnClickListener.onDownloadFont(item))
                .setOnClickListener(R.id.btn_delete, v -> onBtnClickListener.onDeleteFont(item));
    }
}
