/*
 * Converts objects to and from JSON with one shared Gson instance.
 */
package zhx.application.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 序列化/反序列化
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String serialize(Object object) {
        return gson.toJson(object);
    }

    public static <T> T deserialize(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static Object deserialize(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static List<String> getList(String json) {
        return getTsFromStr(json, String.class);
    }

    public static <T> List<T> getTsFromStr(String json, Class<T> clazz) {
        // Builds the type List<clazz> at runtime, so Gson creates elements of clazz rather than
        // generic maps; e.g. clazz String.class gives List<String>.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
