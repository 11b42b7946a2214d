package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.util.List;

/*----------成员-----------*/
public class PtmBean extends CommonBean {
    public Data data;

    /*----------内部类-----------*/
    public class Data {
        public List<Rows> rows;

        /*----------内部类-----------*/
        public class Rows {
            public String code; //编码
            public String id;// ID
            public String isDefault; //是否是默认租户：1是默认 0不是默认
            public String name;//租户名称
            public String nameSub;//租户别名
            /**
             * orderNum is text, so sorting it as strings puts "10" before "9". Parse it for
             * numeric order.
             */
            public String orderNum;//排序编码
            public String releaseFlag;//发布标识 0:未发布  1:已发布
            public String releaseUserId;//发布人id
            public String remark; //备注
        }
    }
}
