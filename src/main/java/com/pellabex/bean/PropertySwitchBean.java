/*
 * Response whose data holds only an id string.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

/*----------成员-----------*/
public class PropertySwitchBean extends CommonBean {
    public PropertySwitchDto data;

    /*----------内部类-----------*/
    public static class PropertySwitchDto {
        public String id;
    }

}
