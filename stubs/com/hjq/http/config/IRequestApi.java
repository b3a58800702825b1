// Stand-in for EasyHttp (not served): the request description an app's *Api class implements.
package com.hjq.http.config;

public interface IRequestApi {
    /** Path of the request, relative to the server set in EasyConfig. */
    String getApi();
}
