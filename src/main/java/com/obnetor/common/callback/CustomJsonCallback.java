/*
 * Parses a JSON reply in the constructor and dispatches on its integer "code" field: 0 goes
 * through onSuccessResult to displaySucessResult, and any other value except -99999 goes through
 * onFailResult to displayFailResult. The target types come from reflecting on the subclass's
 * declared type arguments T and V, each of which must itself be parameterized. Void payloads are
 * read via SimpleResponse.toLzyResponse, and other LzyResponse payloads are deserialized whole by
 * Convert.
 */
package com.obnetor.common.callback;

import com.obnetor.common.response.LzyResponse;
import com.obnetor.common.response.SimpleResponse;
import com.obnetor.common.utils.Convert;
import com.obnetor.common.utils.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomJsonCallback<T, V> {

    public CustomJsonCallback(String s) {
        try {
            JSONObject base = new JSONObject(s);
            // Only "code" is read, so a reply that carries only errorCode throws JSONException and
            // reaches no hook.
            int errorCode = base.getInt("code");
            Logger.i("CustomJsonCallback", " code " + errorCode);
            if (errorCode != -99999)
                if (errorCode == 0) {
                    Logger.i("CustomJsonCallback", " onSuccessResult ");
                    displaySucessResult(onSuccessResult(s));
                } else {
                    Logger.i("CustomJsonCallback", " onFailResult ");
                    displayFailResult(onFailResult(s));
                }

        } catch (JSONException e) {
            e.printStackTrace();
            Logger.i("CustomJsonCallback", " JSONException ");

        }
    }

    private V onFailResult(String s) {
        Type genType = getClass().getGenericSuperclass();
        // Index 1 is V; for a raw subclass the generic superclass is a plain Class, and this cast
        // throws ClassCastException.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[1];
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        LzyResponse lzyResponse;
        if (typeArgument == Void.class) {
            SimpleResponse simpleResponse = Convert.fromJson(s, SimpleResponse.class);
            lzyResponse = simpleResponse.toLzyResponse();
        } else if (rawType == LzyResponse.class) {
            // Passing the full parameterized type lets Convert build data as the declared payload
            // class.
            lzyResponse = Convert.fromJson(s, type);
            int code = lzyResponse.code;
            if (code == 0) throw new IllegalStateException("错误代码：" + code);
        } else {
            throw new IllegalStateException("基类错误无法解析!");
        }
        return (V) lzyResponse;
    }

    private T onSuccessResult(String s){
        Type genType = getClass().getGenericSuperclass();
        Type[] types = ((ParameterizedType) genType).getActualTypeArguments();
        Type type = types[0];
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        LzyResponse lzyResponse;
        if (typeArgument == Void.class) {
            SimpleResponse simpleResponse = Convert.fromJson(s, SimpleResponse.class);
            lzyResponse = simpleResponse.toLzyResponse();
        } else if (rawType == LzyResponse.class) {
            lzyResponse = Convert.fromJson(s, type);
            int code = lzyResponse.code;
            // Throws rather than returning when the typed code is nonzero on the success path.
            if (code != 0) throw new IllegalStateException("错误代码：" + code);
        } else {
            throw new IllegalStateException("基类错误无法解析!");
        }
        return (T) lzyResponse;
    }

    protected abstract void displayFailResult(V v);

    protected abstract void displaySucessResult(T t);



}
