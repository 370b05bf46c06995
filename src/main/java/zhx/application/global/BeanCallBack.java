/*
 * Turns an OkHttp response into the callback's result type, finding that type by reflection on the
 * subclass's generic superclass so no type token is passed in.
 */
package zhx.application.global;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 接口回调：把响应体按子类声明的泛型类型用 Gson 解析；类型为 String 时原样返回
 */
public abstract class BeanCallBack<T> extends Callback<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response) throws Exception {
        String body = response.body().string();
        // Works only when getClass() directly extends BeanCallBack with a concrete type, such as
        // an anonymous new BeanCallBack<Foo>() {}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type);
    }
}
