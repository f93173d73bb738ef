package com.jaltavia.library.model;

import java.util.List;

/**
 * Pairs a mail type string with a selection flag and an optional list of category wrappers.
 */
public class MailTypeBean {
    /**
     * Sets only type and selection; categories stays null until setCategories is called. Because
     * there is no no-arg constructor, Gson skips this constructor when building the class.
     */
    public MailTypeBean(String type, boolean isSelected) {
        this.type = type;
        this.isSelected = isSelected;
    }

    private String type;
    private boolean isSelected;
    private List<CategoriesBean> categories;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public String getType() {
        return type;
    }

    public boolean isIsSelected() {
        return isSelected;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Wraps a single category string, so each JSON array element is an object with a "category"
     * key.
     */
    public static class CategoriesBean {

        private String category;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
