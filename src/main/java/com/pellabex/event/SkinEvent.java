package com.pellabex.event;

/**
 * Tells subscribers whether to load the skin.
 */
public class SkinEvent {
    public boolean loadSkin;

    public SkinEvent(boolean loadSkin) {
        this.loadSkin = loadSkin;
    }
}
