package com.galnera.application.ui.index4.setting

import org.junit.Assert.assertTrue
import testsupport.AppTest
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Sends [path] to the backend stand-in as the user with [token] would from another screen (the profile's 拉黑 or
 * 举报), so a settings list has something to show; fails unless the backend accepts it.
 */
fun backendPost(path: String, token: Any?, vararg params: Pair<String, Any?>) {
    val body = (listOf("token" to token) + params).joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
    val connection = URL(AppTest.backend.url() + path).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    connection.outputStream.use { it.write(body.toByteArray()) }
    val answer = connection.inputStream.bufferedReader().readText()
    assertTrue(answer, answer.contains("\"code\":1"))
}
