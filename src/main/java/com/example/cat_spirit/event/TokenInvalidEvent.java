package com.example.cat_spirit.event;

/** Posted when a reply says the session is no longer valid (code "-1"). */
public class TokenInvalidEvent {
    /** Why the session ended; the only sender passes 1. */
    public final int type;

    public TokenInvalidEvent(int type) {
        this.type = type;
    }
}
