/*
 * Holds the user's authorization tree as a lazily created singleton and maps a page linkName to
 * translation keys. getPageKey loads the tree on first need, then findPageKey searches it depth
 * first and fills the shared hashMap with the menu and model keys. The same map instance is
 * cleared and returned on every call, so a result kept from an earlier call changes with the next
 * lookup.
 */
package com.pellabex.single;

import android.text.TextUtils;

import com.pellabex.common.CommonBean;
import com.pellabex.util.SpNever;

import java.util.HashMap;
import java.util.List;

/**
 * 用户权限树
 */
public class SingleAuthorizedTreeBean extends CommonBean {

    public static final String AUTHORIZED_KEY_MENU="menuI18Key";//存储的页面对应的路由
    public static final String AUTHORIZED_KEY_MODEL = "modelI18Key";//存储的页面父级对应的路由

    private SingleAuthorizedTreeBean() {
    }


    private static SingleAuthorizedTreeBean mInstance;

    public static SingleAuthorizedTreeBean getInstance() {
        if (mInstance == null) {
            synchronized (SingleAuthorizedTreeBean.class) {
                if (mInstance == null) {
                    mInstance = new SingleAuthorizedTreeBean();
                }
            }
        }
        return mInstance;
    }

    public static class AuthorizedTreeDto {
        public String title;
        public String i18nKey;
        public String linkName;
        public List<AuthorizedTreeDto> children;
    }


    public List<AuthorizedTreeDto> data;

    HashMap<String, String> hashMap = new HashMap<>();
    //用映射出来的路由确定得到的目标值

    /**
     * 页面的linkName用于获取对应i18nkey
     *
     * @param key 页面linkName
     * @return return 页面i18nkey和父级i18nkey或者 空的map
     */
    public HashMap<String, String> getPageKey(String key) {
        if (data == null) {
            try {
                // An exception while loading is printed and leaves data null. This call then
                // returns a new empty map, and the next call tries to load again.
                data = SpNever.getBean(SpNever.AUTHORIZED_TREE, SingleAuthorizedTreeBean.class).data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (data != null) {
            findPageKey(data, key);
            return hashMap;
        } else {
            return new HashMap<>();
        }

    }

    /**
     * Returns the matched i18nKey, or "" when nothing matches. A top-level match puts its own key
     * under both map keys. A nested match puts the child's key as menu and the top-level
     * ancestor's key as model; for example, C under B under A gives menu=C's key and model=A's
     * key. A match with an empty key reads as no match to its parent.
     */
    private String findPageKey(List<AuthorizedTreeDto> data, String key) {

        hashMap.clear();
        for (AuthorizedTreeDto dto : data) {
            if (TextUtils.equals(key, dto.linkName)) {
                hashMap.put(AUTHORIZED_KEY_MENU, dto.i18nKey);
                hashMap.put(AUTHORIZED_KEY_MODEL, dto.i18nKey);
                return dto.i18nKey;
            } else {
                if (dto.children != null && dto.children.size() > 0) {
                    String childKey = findPageKey(dto.children, key);
                    if (!TextUtils.isEmpty(childKey)) {
                        hashMap.put(AUTHORIZED_KEY_MENU, childKey);
                        hashMap.put(AUTHORIZED_KEY_MODEL, dto.i18nKey);
                        return childKey;
                    }
                }
            }
        }
        return "";
    }


}
