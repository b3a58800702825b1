// Stand-in for the Tencent Cloud foundation library (not served): where a COS client gets the credentials it signs with.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {

    /** The credentials to sign the next request with. */
    SessionQCloudCredentials getCredentials();
}
