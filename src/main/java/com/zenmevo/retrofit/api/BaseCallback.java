package com.zenmevo.retrofit.api;

/**
 * Base of the singletons that call the server for a result of type T.
 */
public abstract class BaseCallback<T> {
}
