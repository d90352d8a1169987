// A small working replacement for xUtils 2's ResponseInfo (no registry serves xUtils): the status
// and body of a finished HttpUtils request.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
