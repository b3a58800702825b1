/*
 * Wraps one temporary key as a COS credential provider. Each getCredentials call builds a fresh
 * credential from the same five constructor values, so nothing here fetches a new key once
 * expiredTime has passed.
 */
package com.galnera.application.utils.cos

import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

/**
 * Hands the COS client the temporary key fetched from the backend (COSTemporaryKeyApi).
 */
class MySessionCredentialProvider(
    private val tmpSecretId: String,
    private val tmpSecretKey: String,
    private val sessionToken: String,
    private val startTime: Long,
    private val expiredTime: Long
) : QCloudCredentialProvider {

    override fun getCredentials(): SessionQCloudCredentials =
        SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime)
}
