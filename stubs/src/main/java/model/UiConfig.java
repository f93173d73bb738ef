// Stand-in for UpdateAppUtils (packages update, model), which no registry serves: only the members this project calls.
package model;

/** Look of the update dialog; a null value keeps the default. */
public class UiConfig {
    private String uiType = "SIMPLE";
    private Integer updateLogoImgRes;
    private Integer updateBtnBgRes;
    private CharSequence updateBtnText;
    private Integer titleTextColor;
    private Float titleTextSize;
    private Integer contentTextColor;
    private CharSequence downloadingToastText;
    private CharSequence downloadingBtnText;
    private CharSequence downloadFailText;

    /** "SIMPLE" (no logo) or "PLENTIFUL" (with the logo). */
    public String getUiType() { return uiType; }
    public void setUiType(String uiType) { this.uiType = uiType; }

    public Integer getUpdateLogoImgRes() { return updateLogoImgRes; }
    public void setUpdateLogoImgRes(Integer res) { this.updateLogoImgRes = res; }

    public Integer getUpdateBtnBgRes() { return updateBtnBgRes; }
    public void setUpdateBtnBgRes(Integer res) { this.updateBtnBgRes = res; }

    public CharSequence getUpdateBtnText() { return updateBtnText; }
    public void setUpdateBtnText(CharSequence text) { this.updateBtnText = text; }

    public Integer getTitleTextColor() { return titleTextColor; }
    public void setTitleTextColor(Integer color) { this.titleTextColor = color; }

    /** In sp. */
    public Float getTitleTextSize() { return titleTextSize; }
    public void setTitleTextSize(Float size) { this.titleTextSize = size; }

    public Integer getContentTextColor() { return contentTextColor; }
    public void setContentTextColor(Integer color) { this.contentTextColor = color; }

    public CharSequence getDownloadingToastText() { return downloadingToastText; }
    public void setDownloadingToastText(CharSequence text) { this.downloadingToastText = text; }

    public CharSequence getDownloadingBtnText() { return downloadingBtnText; }
    public void setDownloadingBtnText(CharSequence text) { this.downloadingBtnText = text; }

    public CharSequence getDownloadFailText() { return downloadFailText; }
    public void setDownloadFailText(CharSequence text) { this.downloadFailText = text; }
}
