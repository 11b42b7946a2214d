package com.pellabex.event;

/**
 * Reports through isSuccess whether adding a dashboard succeeded.
 */
public class DashboardAddSuccess {
    public boolean isSuccess;

    public DashboardAddSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
