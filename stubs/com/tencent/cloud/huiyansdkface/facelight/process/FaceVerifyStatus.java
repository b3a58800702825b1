// Stand-in for Tencent Cloud Huiyan face verify's FaceVerifyStatus: only the verification mode enum.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    /** How the liveness check is done; GRADE is the action-plus-light check. */
    public enum Mode {
        GRADE
    }
}
