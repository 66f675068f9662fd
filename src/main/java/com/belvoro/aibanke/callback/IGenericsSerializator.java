/*
 * Declares the conversion of a response string into an instance of the given class.
 */
package com.belvoro.aibanke.callback;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
