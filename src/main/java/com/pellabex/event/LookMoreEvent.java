package com.pellabex.event;

/**
 * Has no fields; posting it is the whole message.
 */
public class LookMoreEvent {
}
