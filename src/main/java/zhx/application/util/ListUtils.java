/*
 * Helpers that check lists for content and remove duplicates from them.
 */
package zhx.application.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

    public static boolean listHaveData(List list) {
        return list != null && !list.isEmpty();
    }

    /** 去除重复项(保持原顺序，就地修改) */
    @SuppressWarnings("unchecked")
    public static void listNoRepeatData(List list) {
        if (list == null) return;
        // LinkedHashSet keeps the first occurrence of each value, compared with equals, in its
        // original order; e.g. [a, b, a, c] becomes [a, b, c].
        List distinct = new ArrayList(new LinkedHashSet(list));
        // The list is changed in place, so it must support clear and addAll.
        list.clear();
        list.addAll(distinct);
    }
}
