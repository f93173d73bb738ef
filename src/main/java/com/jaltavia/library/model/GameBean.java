/*
 * Describes one game: a type, image and name beans, id and mapping_id strings, a version string, a
 * provider, a recommId string, and integer flags for portrait, limited_bonus, demo and
 * system_enable. isEnable and isLimitedBonus turn two of those integers into booleans by comparing
 * with 1. clone returns a shallow copy typed as GameBean.
 */
package com.jaltavia.library.model;

public class GameBean implements Cloneable {

    private String game_type;
    private ImageBean image;
    private NameBean name;
    private String id;
    private String mapping_id;
    private String version;
    /**
     * portrait and demo stay plain integers with no boolean helper, unlike system_enable and
     * limited_bonus.
     */
    private int portrait;
    private int limited_bonus;
    private String provider;
    private int demo;
    private int system_enable;

    private String recommId;

    public int getDemo() {
        return demo;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getId() {
        return id;
    }

    public ImageBean getImage() {
        return image;
    }

    public int getLimited_bonus() {
        return limited_bonus;
    }

    public String getMapping_id() {
        return mapping_id;
    }

    public NameBean getName() {
        return name;
    }

    public int getPortrait() {
        return portrait;
    }

    public String getProvider() {
        return provider;
    }

    public String getRecommId() {
        return recommId;
    }

    public int getSystem_enable() {
        return system_enable;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Only the exact value 1 counts, so 0, 2 or -1 all give false.
     */
    public boolean isEnable() {
        return getSystem_enable() == 1;
    }

    /**
     * Applies the same exact-1 rule to limited_bonus.
     */
    public boolean isLimitedBonus() {
        return getLimited_bonus() == 1;
    }

    public void setDemo(int demo) {
        this.demo = demo;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public void setLimited_bonus(int limited_bonus) {
        this.limited_bonus = limited_bonus;
    }

    public void setMapping_id(String mapping_id) {
        this.mapping_id = mapping_id;
    }

    public void setName(NameBean name) {
        this.name = name;
    }

    public void setPortrait(int portrait) {
        this.portrait = portrait;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRecommId(String recommId) {
        this.recommId = recommId;
    }

    public void setSystem_enable(int system_enable) {
        this.system_enable = system_enable;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The return type is narrowed to GameBean, so callers need no cast. super.clone copies field
     * by field, so the copy shares the same ImageBean and NameBean objects, and a change made to
     * either nested bean through one copy is seen through the other.
     */
    @Override
    public GameBean clone() throws CloneNotSupportedException {
        return (GameBean) super.clone();
    }
}
