/*
 * Builds a styled one-line summary of a member's last event: an optional blue "name: " prefix
 * followed by the event text. Comment events show their description; other events show their title
 * on a green background. A null or empty value is replaced by the fallback text. memberFullName
 * must not be null, because isEmpty is called on it.
 */
package com.quaratia.android.app.utils;

import android.text.SpannableStringBuilder;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.EventLast;

public class LastEvent {

    public static SpannableStringBuilder getDescription(String memberFullName, EventLast eventLast, String noEventDescription) {
        SpannableStringBuilder description = new SpannableStringBuilder();

        if (!memberFullName.isEmpty()) {
            SpanStyles titleStyles = new SpanStyles().setForeground(R.color.blue_2975DC_f);
            description.append(
                    MyStrings.getSpanned(
                            memberFullName + ": ", titleStyles));
        }

        if (eventLast == null) {
            description.append(noEventDescription);
        } else {
            SpanStyles valueStyles = new SpanStyles();
            String value;
            // The match ignores case.
            if ("create_comment_issue".equalsIgnoreCase(eventLast.getEventType())) {
                value = eventLast.getEventDescription();
            } else {
                value = eventLast.getEventTitle();
                // The green background is set only for a non-empty title, so the fallback text
                // stays unstyled.
                if (value != null && !value.isEmpty()) {
                    valueStyles.setBackground(R.color.green_008000);
                }
            }

            description.append(
                    MyStrings.getSpanned(
                            value != null && !value.isEmpty() ? value : noEventDescription,
                            valueStyles));
        }

        return description;
    }

}
