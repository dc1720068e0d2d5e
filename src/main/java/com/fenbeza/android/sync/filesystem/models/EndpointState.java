/*
 * Immutable holder of an integer state code and an enabled flag, both set once in the constructor.
 */
package com.fenbeza.android.sync.filesystem.models;

public class EndpointState {
    private final int state;
    private final boolean enabled;

    public EndpointState(int state, boolean enabled) {
        this.state = state;
        this.enabled = enabled;
    }

    public int getState() {
        return state;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
