// A small working replacement for xUtils 2's HttpRequest (no registry serves xUtils): only the
// HttpMethod names that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
