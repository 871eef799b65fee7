package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TodoList implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * Stays -1 until setAppWidgetId is called; the setter stores any int.
     */
    private int appWidgetId = -1;

    private boolean isAddButtonText = false;
    /**
     * The setter doesn't clamp, so a value outside 0 to 255 is stored as given; the same holds for
     * backgroundAlpha.
     */
    private int addButtonAlpha = 255;//from 0 to 255 (255 - not transparent)
    private boolean showTopPanel = true;
    private boolean isBackgroundColorWhite = false;
    private int backgroundAlpha = 255;//from 0 to 255 (255 - not transparent)
    /**
     * Defaults to 14; setFontSize stores any int unchanged.
     */
    private int fontSize = 14;

    /**
     * Starts at 0; this class defines no other values for it.
     */
    private int syncStatus = 0;

    private boolean isChecked;


    //getters and setters

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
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

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
