package com.pellabex.base.mvp;

/**
 * Model基类
 */
public interface Model {
}
