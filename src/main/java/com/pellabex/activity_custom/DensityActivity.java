package com.pellabex.activity_custom;

/**
 * Empty class with no members; it does not extend any activity.
 */
public class DensityActivity {

}
