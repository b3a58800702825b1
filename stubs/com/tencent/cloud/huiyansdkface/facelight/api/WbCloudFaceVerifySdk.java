// Stand-in for Tencent Cloud Huiyan face verify (WbCloudFaceVerifySdk). The real SDK logs in to Tencent's
// face service and runs a camera liveness check; neither exists here. Login checks the parameters the app
// passes and then fails (parameter error, or service unavailable); a face check started anyway ends "not
// verified". Callbacks come on the main thread; release() drops callbacks not yet delivered.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    /** Bundle key of the InputData passed to initAdvSdk. */
    public static final String INPUT_DATA = "inputData";

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object token = new Object();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initAdvSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        Object input = data == null ? null : data.getSerializable(INPUT_DATA);
        String missing = input instanceof InputData ? ((InputData) input).missingField() : INPUT_DATA;
        WbFaceError error = missing != null
                ? new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "11000", "传入参数为空",
                        "missing parameter: " + missing)
                : new WbFaceError(WbFaceError.WBFaceErrorDomainLoginNetwork, "21100", "刷脸服务不可用",
                        "the face verify service is not available in this build");
        // onLoginSuccess is never called here, whatever the parameters; Tencent's SDK calls it
        // once its face service accepts the login.
        main.postAtTime(() -> listener.onLoginFailed(error), token, SystemClock.uptimeMillis());
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        WbFaceError error = new WbFaceError(WbFaceError.WBFaceErrorDomainNativeProcess, "41000", "刷脸未完成",
                "face verify was started without a successful login");
        main.postAtTime(() -> listener.onFinish(new WbFaceVerifyResult(false, "0", "0", error)), token,
                SystemClock.uptimeMillis());
    }

    public void release() {
        main.removeCallbacksAndMessages(token);
    }

    /** The order's parameters, from the app's server (ids, nonce, sign) and the app's settings (app id, licence). */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }

        /** The first empty parameter's name, or null when all are set. */
        String missingField() {
            String[][] fields = {{"faceId", faceId}, {"agreementNo", agreementNo}, {"openApiAppId", openApiAppId},
                    {"openApiAppVersion", openApiAppVersion}, {"openApiNonce", openApiNonce},
                    {"openApiUserId", openApiUserId}, {"openApiSign", openApiSign}, {"keyLicence", keyLicence}};
            for (String[] f : fields) {
                if (f[1] == null || f[1].isEmpty()) return f[0];
            }
            return verifyMode == null ? "verifyMode" : null;
        }

        @Override
        public String toString() {
            return "InputData{faceId=" + faceId + ", agreementNo=" + agreementNo + ", openApiAppId=" + openApiAppId
                    + ", openApiUserId=" + openApiUserId + ", verifyMode=" + verifyMode + "}";
        }
    }
}
