package com.jaltavia.library.model;

import com.jaltavia.library.utils.ListUtils;

import java.util.List;

/**
 * Groups game items under one category; list is filled by deserialization or setList and may be
 * null, so every filter below starts from getList().
 */
public class GameCategoryBean {

    private String id; // category id
    private String name; // player readable
    private int virtual;
    private List<GameDataBean> list;

    /**
     * Drops only items whose getVirtual() is 1, so game items (which report 99) and real
     * categories (0) both stay in the result.
     */
    public List<GameDataBean> getDataList() {
        return ListUtils.filter(getList(), new ListUtils.Predicate<GameDataBean>() {
            @Override
            public boolean apply(GameDataBean item) {
                return item.getVirtual() != 1;
            }
        });
    }

    public String getId() {
        return id;
    }

    public List<GameDataBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    /**
     * Keeps non-game entries (empty g) flagged as real categories; game items never match because
     * getG() is set for them.
     */
    public List<GameDataBean> getRealCategory() {
        return ListUtils.filter(getList(),
                new ListUtils.Predicate<GameDataBean>() {
                    @Override
                    public boolean apply(GameDataBean item) {
                        return !item.isGame() && item.getVirtual() == 0;
                    }
                });
    }

    public int getVirtual() {
        return virtual;
    }

    /**
     * Keeps non-game entries flagged virtual (1); the isGame check also excludes games, whose
     * getVirtual() would be 99 anyway.
     */
    public List<GameDataBean> getVirtualCategory() {
        return ListUtils.filter(getList(),
                new ListUtils.Predicate<GameDataBean>() {
                    @Override
                    public boolean apply(GameDataBean item) {
                        return !item.isGame() && item.getVirtual() == 1;
                    }
                });
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<GameDataBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVirtual(int virtual) {
        this.virtual = virtual;
    }
}
