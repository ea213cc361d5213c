package com.gallero.xlabel.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A stored template: its label (as TemplateConfigBean) and the page's content (as
 * TemplatePageView.serializedView() gives it). history marks a printed one, else it was saved;
 * the app server's cloud templates come in the same form.
 */
public class TemplateSaveBean extends LitePalSupport {
    private String name;
    private int width;
    private int height;
    private float gap;
    private int printDirection;
    private int paperType;
    private float blackLabelGap;
    private float blackLabelOffset;
    private String content;
    private boolean history;

    /** For LitePal, which fills the fields. */
    public TemplateSaveBean() {
    }

    public TemplateSaveBean(TemplateConfigBean config, String content, boolean history) {
        this.name = config.getName();
        this.width = config.getWidth();
        this.height = config.getHeight();
        this.gap = config.getGap();
        this.printDirection = config.getPrintDirection();
        this.paperType = config.getPaperType();
        this.blackLabelGap = config.getBlackLabelGap();
        this.blackLabelOffset = config.getBlackLabelOffset();
        this.content = content;
        this.history = history;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public TemplateConfigBean getConfig() {
        return new TemplateConfigBean(name, width, height, gap, printDirection, paperType, blackLabelGap, blackLabelOffset);
    }
}
