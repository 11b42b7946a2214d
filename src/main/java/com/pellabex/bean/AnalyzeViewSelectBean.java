/*
 * Plain holder for two ids, with no constructor or logic.
 */
package com.pellabex.bean;

public class AnalyzeViewSelectBean {
    public String id;//看板id
    public String folderId;//分类id
}
