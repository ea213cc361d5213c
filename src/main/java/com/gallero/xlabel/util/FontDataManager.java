package com.gallero.xlabel.util;

import com.gallero.xlabel.api.FontApi;
import com.gallero.xlabel.bean.FontDataBean;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.dto.font.FontListResult;
import com.library.base.util.LogUtil;
import com.library.base.util.http.Http;

import org.litepal.LitePal;

import java.util.List;

/**
 * The app server's fonts as stored on the device, with whether each font's file is downloaded.
 * A downloaded font's file is getFontFilePath(font) (for a Typeface: getFontData(fontId), then
 * Typeface.createFromFile(getFontFilePath(font)) when isDownload()).
 */
public class FontDataManager {
    /**
     * Replaces the stored fonts with the server's list; a font counts as downloaded when its file
     * is in the font folder.
     */
    public void load() {
        Http.createApi(FontApi.class).getFontList().enqueue(new DefaultCallBack<FontListResult>() {
            @Override
            public void success(FontListResult result) {
                LitePal.deleteAll(FontDataBean.class);
                for (FontDataBean font : result.getData()) {
                    font.setDownload(FileUtil.isFileExist(getFontFilePath(font)));
                    font.save();
                }
            }

            @Override
            public void fail(String code, String msg) {
                LogUtil.e("FontDataManager", "font list: " + code + " " + msg);
            }
        });
    }

    public List<FontDataBean> getFontDataList() {
        return LitePal.findAll(FontDataBean.class);
    }

    /** The stored font with that font id, or null. */
    public FontDataBean getFontData(int fontId) {
        List<FontDataBean> fonts = LitePal.where("fontId = ?", String.valueOf(fontId)).find(FontDataBean.class);
        return fonts.isEmpty() ? null : fonts.get(0);
    }

    /** Marks the font as not downloaded once its file is deleted. */
    public void deleteFontFileComplete(int fontId) {
        FontDataBean font = getFontData(fontId);
        if (font != null) {
            font.setDownload(false);
            font.save();
        }
    }

    /** Marks the font of that record as downloaded once its file is in place. */
    public void downloadFontFileComplete(long recordId) {
        for (FontDataBean font : LitePal.where("id = ?", String.valueOf(recordId)).find(FontDataBean.class)) {
            font.setDownload(true);
            font.save();
        }
    }

    /** The font's downloaded file: its name plus its URL's extension, in the font folder. */
    public static String getFontFilePath(FontDataBean font) {
        String url = font.getFontUrl();
        return FileUtil.getLocalFontFilePath() + font.getFontName() + url.substring(url.lastIndexOf('.'));
    }
}
