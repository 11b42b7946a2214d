/*
 * Holds a favorites response: data wraps a list of FavoritesRowsDto rows, each pointing at a
 * related item by relaId, relaCode and relaName.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.util.List;

/*----------------成员-------------------*/
public class FavoritesBean extends CommonBean {
    public FavoritesDto data;

    /*----------------内部类-------------------*/
    public static class FavoritesDto {
        public List<FavoritesRowsDto> rows;
    }
    
    /*----------------内部类-------------------*/
    public static class FavoritesRowsDto {
        public String id;
        public String boardCodeHiddenSwitch;
        public String folderId;
        public String relaId;//关联id
        public String relaCode;//关联code
        public String relaName; //关联Name
        public Integer isEnable; //是否启用状态0否 1是
        public String collectionSource; //收藏来源 2:编辑器；3:报告平台

        /**
         * The display name is relaName alone, with no fallback, so it is null when relaName was
         * never filled.
         */
        public String getShowName() {
            return relaName;
        }

    }
}
