package com.pellabex.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 列表工具.
 */
public class ListUtil {

    private ListUtil() {
    }

    /** Splits a list into groups of size items, in order, keyed "1", "2", ...; the last may be shorter. */
    public static <T> LinkedHashMap<String, List<T>> groupList(List<T> list, int size) {
        LinkedHashMap<String, List<T>> groups = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i += size) {
            groups.put(String.valueOf(i / size + 1), new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return groups;
    }
}
