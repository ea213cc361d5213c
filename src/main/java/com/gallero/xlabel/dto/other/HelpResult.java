package com.gallero.xlabel.dto.other;

import com.gallero.xlabel.config.DefaultResult;

import java.util.List;

/** The printer models with help, each with its pages (a title and a server path). */
public class HelpResult extends DefaultResult {
    private List<Model> data;

    public List<Model> getData() {
        return data;
    }

    public static class Model {
        private String model;
        private List<Page> pages;

        public String getModel() {
            return model;
        }

        public List<Page> getPages() {
            return pages;
        }
    }

    public static class Page {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
