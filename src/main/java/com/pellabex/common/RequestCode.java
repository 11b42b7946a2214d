/*
 * Holds the shared integer request code used for notification Intents.
 */
package com.pellabex.common;

/**
 * description：Intent CODE
 */

public interface RequestCode {
    int NOTIFICATION_INTENT_CODE = 111;
}
