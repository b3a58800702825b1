package com.galnera.mylibrary.net.server

/**
 * Where the backend is. Its base URL is one setting, the system property `api.server`; the web pages (user
 * agreement, privacy policy...) are served under it and chosen with `?key=`.
 */
class ApiService {

    /**
     * Built on each read, so a changed property applies to later calls.
     */
    val web_page: String
        get() = server() + "h5/page"

    companion object {
        /**
         * Without the property, a local default server is used.
         */
        @JvmStatic
        fun server(): String = System.getProperty("api.server") ?: "http://127.0.0.1:8686/"
    }
}
