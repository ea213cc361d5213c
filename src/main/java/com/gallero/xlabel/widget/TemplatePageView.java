package com.gallero.xlabel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.gallero.xlabel.bean.FontDataBean;
import com.gallero.xlabel.util.ConvertUtil;
import com.gallero.xlabel.util.FontDataManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The label being edited, drawn at its size's proportions in the middle of this view: lines of
 * text from its top, each a plain text, a serial number (its start plus the label's index in a
 * print run) or a column of the imported sheet (at the sheet row shown). Its content, with the
 * sheet, serializes to JSON.
 */
public class TemplatePageView extends FrameLayout {
    public static final int TEXT = 0, SERIAL = 1, COLUMN = 2;
    /** A line's height in mm; its text is 3 mm high. */
    private static final float LINE_MM = 4f;

    private static class Item {
        int type;
        /** TEXT: the text; SERIAL: the start number; COLUMN: the column, from 1. */
        String text;
        int fontId;
    }

    private static class Content {
        List<Item> items = new ArrayList<>();
        List<List<String>> rows = new ArrayList<>();
    }

    private final LabelBackground labelBackground;
    private final Map<Integer, Typeface> fonts = new ConcurrentHashMap<>();
    private Content content = new Content();
    private int widthMm;
    private int heightMm;
    /** Labels printed since serializedView. */
    private int index;
    /** The sheet row shown, from 1. */
    private int excelIndex = 1;

    public TemplatePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelBackground = new LabelBackground(context);
        addView(labelBackground, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** A label of that size in mm with the content that serializedView gave, or none. */
    public void setTemplate(int widthMm, int heightMm, String json) {
        this.widthMm = widthMm;
        this.heightMm = heightMm;
        if (json != null) content = new Gson().fromJson(json, Content.class);
        labelBackground.requestLayout();
    }

    public void addItem(int type, String text) {
        Item item = new Item();
        item.type = type;
        item.text = text;
        content.items.add(item);
        labelBackground.invalidate();
    }

    /** Sets the font (a downloaded font's id) of the last line. */
    public void setFont(int fontId) {
        if (content.items.isEmpty()) return;
        content.items.get(content.items.size() - 1).fontId = fontId;
        labelBackground.invalidate();
    }

    public void setSheet(List<List<String>> rows) {
        content.rows = rows;
        setExcelIndex(1);
    }

    /** The content as JSON, its serial numbers going on from the last label printed. */
    public String serializedView() {
        for (Item item : content.items) {
            if (item.type == SERIAL) item.text = String.valueOf(Long.parseLong(item.text) + index);
        }
        index = 0;
        return new Gson().toJson(content);
    }

    public boolean haveDynamicPrint() {
        for (Item item : content.items) if (item.type != TEXT) return true;
        return false;
    }

    public boolean haveExcelPrint() {
        for (Item item : content.items) if (item.type == COLUMN) return true;
        return false;
    }

    /** The sheet's rows. */
    public int getExcelMax() {
        return content.rows.size();
    }

    public LabelBackground getLabelBackground() {
        return labelBackground;
    }

    public void setIndex(int index) {
        this.index = index;
        labelBackground.postInvalidate();
    }

    public void setExcelIndex(int excelIndex) {
        this.excelIndex = excelIndex;
        labelBackground.postInvalidate();
    }

    /** Shows again the serial numbers of before the print. */
    public void recoverIndex() {
        setIndex(0);
    }

    /** The label in printer dots, black on white. */
    public Bitmap getPrintBitmap() {
        int ratio = ConvertUtil.getRatio();
        Bitmap bitmap = Bitmap.createBitmap(widthMm * ratio, heightMm * ratio, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawLabel(canvas, ratio);
        return bitmap;
    }

    private void drawLabel(Canvas canvas, float dotsPerMm) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(3 * dotsPerMm);
        float top = 0;
        for (Item item : content.items) {
            paint.setTypeface(typeface(item.fontId));
            canvas.drawText(text(item), dotsPerMm, top + 3.2f * dotsPerMm, paint);
            top += LINE_MM * dotsPerMm;
        }
    }

    private String text(Item item) {
        if (item.type == SERIAL) return String.valueOf(Long.parseLong(item.text) + index);
        if (item.type == COLUMN) {
            int column = Integer.parseInt(item.text) - 1;
            List<String> row = excelIndex <= content.rows.size() ? content.rows.get(excelIndex - 1) : null;
            return row != null && column < row.size() ? row.get(column) : "";
        }
        return item.text;
    }

    private Typeface typeface(int fontId) {
        Typeface typeface = fonts.get(fontId);
        if (typeface == null) {
            FontDataBean font = fontId == 0 ? null : new FontDataManager().getFontData(fontId);
            typeface = font != null && font.isDownload() ? Typeface.createFromFile(FontDataManager.getFontFilePath(font)) : Typeface.DEFAULT;
            fonts.put(fontId, typeface);
        }
        return typeface;
    }

    /** The label itself, white, as large as the page lets it be. */
    public class LabelBackground extends View {
        LabelBackground(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
        }

        /** The sheet rows printed: all, from 1. */
        public int getExcelPageStart() {
            return 1;
        }

        public int getExcelPageEnd() {
            return getExcelMax();
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            float scale = Math.min(MeasureSpec.getSize(widthSpec) / (float) widthMm, MeasureSpec.getSize(heightSpec) / (float) heightMm);
            setMeasuredDimension((int) (widthMm * scale), (int) (heightMm * scale));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawLabel(canvas, getWidth() / (float) widthMm);
        }
    }
}
