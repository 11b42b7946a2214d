/*
 * Adds nothing to BaseTopActivity, so no density or skin setup runs.
 */
package com.pellabex.base;

public abstract class BaseNoDensityActivity extends BaseTopActivity {

}
