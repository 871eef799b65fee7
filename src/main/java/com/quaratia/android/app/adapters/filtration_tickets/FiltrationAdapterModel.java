package com.quaratia.android.app.adapters.filtration_tickets;

public class FiltrationAdapterModel {

    private final Type type;
    private final String text;

    public FiltrationAdapterModel(Type type, String text) {
        this.type = type;
        this.text = text;
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public enum Type {
        TITLE,
        KEYWORD
    }
}
