/*
 * Describes one entry in a game lobby list, which is either a game or a category tile depending on
 * whether g is set. isGame, getVirtual and isBig all branch on that same test, and
 * GameCategoryBean filters its lists through isGame and getVirtual. getDefaultName and getNameLang
 * choose between the English and Thai NameBean values according to LocaleUtil.isAppEnglish.
 */
package com.jaltavia.library.model;

import com.jaltavia.library.data.GameModel;
import com.jaltavia.library.tool.AppTool;
import com.jaltavia.library.utils.EmptyUtils;
import com.jaltavia.library.utils.LocaleUtil;

public class GameDataBean {
    private String category; // category id
    private boolean isBig;
    private boolean isFavorite;
    private boolean isHotTag;
    private boolean isNewTag;
    private String id;
    private String g; // game id
    /**
     * Defaults to "1", so an entry whose status was never set counts as enabled in isEnable.
     */
    private String status = "1";
    private String image;
    private NameBean name;
    private GameModel gameModel;
    private int virtual; // 1: virtual category, 0: real category

    public String getCategory() {
        // Turns an empty or missing category into "", so getDefaultName never appends a null.
        return EmptyUtils.isEmpty(category) ? "" : category;
    }

    /**
     * For a game, returns the English or Thai name from gameModel, falling back to the raw g id
     * when there is no model. For a tile, returns the localized name, a newline, then the
     * category; for example, English name "Slots" with category "c1" gives "Slots\nc1".
     */
    public String getDefaultName() {
        if (EmptyUtils.isNotEmpty(g)) {
            if (EmptyUtils.isNotEmpty(getGameModel())) {
                if (LocaleUtil.isAppEnglish()) {
                    return getGameModel().getGameNameEn();
                } else {
                    return getGameModel().getGameNameTH();
                }
            }
            return g;
        }
        if (EmptyUtils.isEmpty(getName())) {
            return "";
        }
        return AppTool.getStringValue(LocaleUtil.isAppEnglish() ? getName().getEnUS() : getName().getThTH()) + "\n" + getCategory();
    }

    public String getG() {
        return g;
    }

    public GameModel getGameModel() {
        return gameModel;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public NameBean getName() {
        return name;
    }

    public String getNameLang() {
        if (EmptyUtils.isEmpty(getName())) {
            return "";
        }
        return AppTool.getStringValue(LocaleUtil.isAppEnglish() ? getName().getEnUS() : getName().getThTH());
    }

    public String getStatus() {
        return status;
    }

    public int getVirtual() {
        // game items report 99
        if (EmptyUtils.isNotEmpty(g)) {
            // The value 99 matches neither 0 nor 1, so games drop out of any filter that tests for
            // a real or virtual category.
            return 99;
        }
        return virtual;
    }

    public boolean isBig() {
        // non-game items are always big
        if (!isGame()) {
            return true;
        }
        return isBig;
    }

    public boolean isEnable() {
        // Enabled when status is empty or exactly "1"; any other value, such as "0", disables the
        // entry.
        return EmptyUtils.isEmpty(status) || status.equals("1");
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isGame() {
        return EmptyUtils.isNotEmpty(g);
    }

    public boolean isHotTag() {
        return isHotTag;
    }

    public boolean isNewTag() {
        return isNewTag;
    }

    public void setBig(boolean big) {
        isBig = big;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setG(String g) {
        this.g = g;
    }

    public void setGameModel(GameModel gameModel) {
        this.gameModel = gameModel;
    }

    public void setHotTag(boolean hotTag) {
        isHotTag = hotTag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(NameBean name) {
        this.name = name;
    }

    public void setNewTag(boolean newTag) {
        isNewTag = newTag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVirtual(int virtual) {
        this.virtual = virtual;
    }
}
