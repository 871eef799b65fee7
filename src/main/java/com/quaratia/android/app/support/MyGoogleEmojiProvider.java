package com.quaratia.android.app.support;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

// GoogleEmojiProvider is final: its categories are handed on as they are
public class MyGoogleEmojiProvider implements EmojiProvider {

    private final GoogleEmojiProvider googleEmojiProvider = new GoogleEmojiProvider();

    @NonNull
    @Override
    public EmojiCategory[] getCategories() {
        return googleEmojiProvider.getCategories();
    }
}
