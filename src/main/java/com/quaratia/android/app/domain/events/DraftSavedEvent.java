/*
 * Carries a saved Draft so it can be handed to whoever receives this event.
 */
package com.quaratia.android.app.domain.events;

import com.quaratia.android.app.model.Draft;

public class DraftSavedEvent {
    private final Draft draft;

    public DraftSavedEvent(Draft draft) {
        this.draft = draft;
    }

    public Draft draft() {
        return draft;
    }
}
