package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WidgetOptions implements Serializable {

    @SerializedName("button_text")
    private boolean isAddButtonText = false;

    @SerializedName("button_alpha")
    private int addButtonAlpha = 255;

    @SerializedName("top_panel")
    private boolean showTopPanel = true;

    @SerializedName("background_color_white")
    private boolean isBackgroundColorWhite = false;

    @SerializedName("background_alpha")
    private int backgroundAlpha = 255;

    @SerializedName("font_size")
    private int fontSize = 14;

    public WidgetOptions() { }

    public WidgetOptions(boolean isAddButtonText, int addButtonAlpha, boolean showTopPanel, boolean isBackgroundColorWhite, int backgroundAlpha, int fontSize) {
        this.isAddButtonText = isAddButtonText;
        this.addButtonAlpha = addButtonAlpha;
        this.showTopPanel = showTopPanel;
        this.isBackgroundColorWhite = isBackgroundColorWhite;
        this.backgroundAlpha = backgroundAlpha;
        this.fontSize = fontSize;
    }

    public boolean isAddButtonText() {
        return isAddButtonText;
    }

    public void setAddButtonText(boolean addButtonText) {
        isAddButtonText = addButtonText;
    }

    public int getAddButtonAlpha() {
        return addButtonAlpha;
    }

    public void setAddButtonAlpha(int addButtonAlpha) {
        this.addButtonAlpha = addButtonAlpha;
    }

    public boolean isShowTopPanel() {
        return showTopPanel;
    }

    public void setShowTopPanel(boolean showTopPanel) {
        this.showTopPanel = showTopPanel;
    }

    public boolean isBackgroundColorWhite() {
        return isBackgroundColorWhite;
    }

    public void setBackgroundColorWhite(boolean backgroundColorWhite) {
        isBackgroundColorWhite = backgroundColorWhite;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
