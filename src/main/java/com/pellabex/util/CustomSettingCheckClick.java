package com.pellabex.util;

/**
 * The logo-tap check that opens CustomSettingActivity (debug config). The login screens and
 * MeFragment hold a field of this type; nothing builds one yet (the debug-config job does).
 */
public class CustomSettingCheckClick {
}
