/*
 * Holds one lobby section as parsed from JSON, including a list whose element type depends on how
 * it is read. getGameList and getList cast the same field to strings or to GameBean objects.
 * getImage accepts either a plain image string or a structure of ImageBean objects and reduces it
 * to one URL.
 */
package com.jaltavia.library.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltavia.library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GameList {
    /**
     * Declared as List<?> so it can be read as either element type. Both getters use unchecked
     * casts, so a wrong element type fails only when an element is used.
     */
    private List<?> list;
    private String category; // category id
    private String id;
    private boolean virtual_category;
    /**
     * Holds either a String or whatever structure the JSON parser produced, which is why getImage
     * tests its type.
     */
    private Object image;
    private String site;
    private String recommId;
    private NameBean name;

    public String getCategory() {
        return category;
    }

    public List<String> getGameList() {
        return (List<String>) list;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        // A plain string is returned unchanged.
        if (image instanceof String) {
            return String.valueOf(image);
        }
        try {
            // Converting the parsed object back to JSON and reading it again as an
            // ArrayList<ImageBean> turns the generic structure into typed beans; only the first
            // entry's url is used. Any parse failure is printed and "" is returned.
            Gson gson = new Gson();
            ImageBean imageBean = ListUtils.getFirst(gson.fromJson(gson.toJson(image),
                    new TypeToken<ArrayList<ImageBean>>() {}.getType()));
            return imageBean != null ? imageBean.getUrl() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public List<GameBean> getList() {
        return (List<GameBean>) list;
    }

    public NameBean getName() {
        return name;
    }

    public String getRecommId() {
        return recommId;
    }

    public String getSite() {
        return site;
    }

    public boolean isVirtual_category() {
        return virtual_category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setList(List<GameBean> list) {
        this.list = list;
    }

    public void setName(NameBean name) {
        this.name = name;
    }

    public void setRecommId(String recommId) {
        this.recommId = recommId;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setVirtual_category(boolean virtual_category) {
        this.virtual_category = virtual_category;
    }
}
