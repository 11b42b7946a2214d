/*
 * Minimal UI callbacks that every view type used by these presenters must provide.
 */
package com.pellabex.base.mvp;

public interface View {
    void showProgress();

    void showRetry();

    void showToast(String toast);
}
