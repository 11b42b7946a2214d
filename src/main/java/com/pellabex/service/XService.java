/*
 * Empty subclass of JCommonService that adds no members of its own.
 */
package com.pellabex.service;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
