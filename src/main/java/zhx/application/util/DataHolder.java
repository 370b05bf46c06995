/*
 * Holds objects in one process-wide map so that screens can pass large data by key instead of
 * through an Intent.
 */
package zhx.application.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间传递大对象的内存存放处
 */
public class DataHolder {

    private static final DataHolder instance = new DataHolder();
    /**
     * Nothing here removes entries, so a value stays until the same key is set again.
     */
    private final Map<String, Object> mData = new HashMap<>();

    public static DataHolder getInstance() {
        return instance;
    }

    public void setData(String key, Object value) {
        mData.put(key, value);
    }

    public Object getData(String key) {
        return mData.get(key);
    }
}
