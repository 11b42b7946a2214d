/*
 * Response bean with a list of Data entries. Data is an inner (non-static) class, so each instance
 * belongs to a BindClassifyBean instance. Its bandStatus is a string holding the numeric codes
 * noted on it.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.util.ArrayList;

public class BindClassifyBean extends CommonBean {

    public ArrayList<Data> data;

    public class Data {
        /**
         * bandStatus : 0-未绑定, 1-绑定,2-审核中, 3-绑定过期
         */

        public String agentId;
        public String nickName;
        public String cropName;
        public String cropId;
        public String id;
        public String bandStatus;
        public String appSchema;
        public boolean check;
    }
}
