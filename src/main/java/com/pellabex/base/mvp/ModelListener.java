package com.pellabex.base.mvp;

import com.pellabex.common.CommonBean;

/**
 * Callback for a model request. Only success must be implemented.
 */
public abstract class ModelListener<T> {
    /**
     * 成功返回
     * @param t 泛型
     */
    public abstract void success(T t);

    /**
     * 错误返回
     *
     * @param e
     */
    public void error(Throwable e) {

    }

    /**
     * 其他错误码返回
     * @param commonBean
     */
    public void elseCode(CommonBean commonBean) {
    }
}
