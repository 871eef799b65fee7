package com.quaratia.android.app.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

public class MyPatterns {

    // a web url that starts with its protocol (group 1), e.g. "https://app.example/c/abc?issue=5"
    public static final Pattern WEB_URL_WITH_PROTOCOL = Pattern.compile(
            "\\b((?i:https?|rtsp|ftp)://(?:" + Patterns.DOMAIN_NAME.pattern() + ")(?::\\d{1,5})?(?:[/?#][^\\s<>\"]*)?)");

    private MyPatterns() {

    }
}
