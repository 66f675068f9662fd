/*
 * Reads an OkHttp response body as text and logs it, then returns the text as-is when T is String
 * or passes it to the serializator for conversion.
 */
package com.belvoro.aibanke.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T>
{
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator)
    {
        mGenericsSerializator = serializator;
    }

    @Override
    public  T parseNetworkResponse(Response response, int id) throws IOException
    {
        String string = response.body().string();
        Log.e("#OkHttpLogTAG#",string);
        // getClass() must have a generic superclass whose first type argument is a plain class, as
        // in new GenericsCallback<ShopBean>(s){...}. A raw subclass, a type variable or an
        // argument like List<ShopBean> fails here with ClassCastException.
        Class<T> entityClass = (Class<T>) ((ParameterizedType)(getClass().getGenericSuperclass())).getActualTypeArguments()[0];
        if (entityClass == String.class)
        {
            return (T) string;
        }
        return mGenericsSerializator.transform(string, entityClass);
    }
}
