/*
 * Plain state holder for one piece of a comment, with no JSON annotations. It holds a numeric
 * type, current text, original text, a data uid, a local id, an optional FileModel, and edited and
 * selected flags. Nothing in the class ties which fields are filled to the type value; callers
 * decide that.
 */
package com.quaratia.android.app.model;

import java.io.Serializable;

public class CommentPart implements Serializable {

    private int type;
    private String text;
    /**
     * Kept apart from text so both values can exist at once. The class itself never compares them
     * and never sets isEdited.
     */
    private String originalText;
    private String dataUid;
    private String localId;
    private FileModel fileModel;
    private boolean isEdited;
    /**
     * UI-side state. Like every field here it defaults to false or null until a caller sets it.
     */
    private boolean isSelected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public String getDataUid() {
        return dataUid;
    }

    public void setDataUid(String dataUid) {
        this.dataUid = dataUid;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public FileModel getFileModel() {
        return fileModel;
    }

    public void setFileModel(FileModel fileModel) {
        this.fileModel = fileModel;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
