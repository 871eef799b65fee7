/*
 * Callback that receives the URL of a tapped link span, as set up by MyUtils.setTextViewHTML.
 */
package com.quaratia.android.app.utils;

public interface SpanTextClickListener {
    void onTextClick(String url);
}
