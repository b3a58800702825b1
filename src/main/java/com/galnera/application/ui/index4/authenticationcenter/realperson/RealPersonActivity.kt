/*
 * Runs the real-person verification screen: it shows the verification status held by
 * RealPersonViewModel and asks the user to confirm the requirements in a dialog. After
 * confirmation it asks the view model for face-verification parameters. The view model answers
 * through one listener. Code 1 carries those parameters into openCloudFaceService, which packs
 * them into a Bundle and, after 500 ms, logs into the face-verify SDK and starts a scan. A
 * successful scan calls getResult, whose code 3 closes the screen. The SDK singleton is released
 * after each scan result and again in onDestroy.
 */
package com.galnera.application.ui.index4.authenticationcenter.realperson

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus
import com.yanyue.kejicompany.R

class RealPersonActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        // The layout comes from the application module's R, while tv_topbar_title and iv_left come
        // from the imported R, so each of those ids must exist in the resources that the layout
        // inflates.
        return com.galnera.application.R.layout.activity_real_person
    }

    /**
     * viewModels() scopes one RealPersonViewModel to this activity's ViewModelStore, so the same
     * instance survives configuration changes and serves both the observer and the listener below.
     */
    internal val viewModel: RealPersonViewModel by viewModels()
    override fun initAll() {
        BarUtils.setStatusBarColor(
            this,
            Color.WHITE
        )
        // Light mode switches the status-bar icons to dark so they stay visible on the white bar
        // set just above.
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text="真人认证"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
            val dialogCommonBean = DialogCommonBean()
            dialogCommonBean.btnTextL = "取消"
            dialogCommonBean.btnTextR = "确定"
            DialogCommon(
                mContext,
                "认证要求",
                "1、请保证您使用的头像与真人认证为同一人\n2、请务必露出正脸，按所述要求进行认证",
                dialogCommonBean
            ) {
                // The dialog callback passes an int for the tapped button. Only the value 1 starts
                // the request; any other value just closes the dialog with no network call.
                if (it==1){
                    viewModel.request()
                }
            }.show()
        }
    }

    override fun processLogic() {
        // Each emission of data runs this block on the main thread while the activity is at least
        // started. Only a passed status (1) shows 已通过 and hides the submit button.
        viewModel.data.observe(this) {
            // A null bean also lands in this branch, because null?.real_status is null and null !=
            // 1, so missing data still shows the submit button.
            if (it?.real_status != 1) {
                findViewById<TextView>(com.galnera.application.R.id.tv_title).text="认证要求"
                findViewById<TextView>(com.galnera.application.R.id.tv_content).visibility=View.VISIBLE
                findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).visibility=View.VISIBLE
            } else {
                findViewById<TextView>(com.galnera.application.R.id.tv_title).text="已通过"
                findViewById<TextView>(com.galnera.application.R.id.tv_content).visibility=View.VISIBLE
                findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).visibility=View.GONE
            }
        }
        // request() reports code 1 with a RealPersonApi.Bean, and getResult() reports code 3. Any
        // other code falls through the when and is ignored.
        viewModel.setRequestSucceedListener { responseType: Int, result: Any? ->
            when(responseType){
                1->{
                  // The cast targets a nullable type, so a null result passes and every InputData
                  // field built from it becomes null. A non-null result of another type would
                  // throw ClassCastException.
                  openCloudFaceService(result as RealPersonApi.Bean?)
                }
                //认证结果
                3->{
                    onBackPressed()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.data
    }


    /**
     * Builds the SDK input from the server's bean: face id, order number, nonce, user id and sign,
     * in GRADE mode. It then schedules start(), so the login begins half a second after the
     * response arrives.
     */
    private fun openCloudFaceService(bean: RealPersonApi.Bean?) {
        val data = WbCloudFaceVerifySdk.InputData(
            bean?.face_id,
            bean?.order_no,
            "YOUR_APP_ID",
            "1.0.0",
            bean?.nonce,
            bean?.user_id,
            bean?.sign,
            FaceVerifyStatus.Mode.GRADE,
            "YOUR_LICENCE"
        )
        LogUtils.eTag("orange", "inputData: $data")
        val req = Bundle()
        // The SDK receives its input through this Bundle: InputData is stored as a Serializable
        // under the key inputData, and voice prompts are turned on.
        req.putSerializable("inputData", data)
        req.putBoolean("playVoice", true)
        // The Handler is bound to the main looper, so the posted block already runs on the UI
        // thread, and runOnUiThread executes start(req) at once.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                runOnUiThread {
                    start(req)
                }
            },
            500
        )
    }

    /**
     * Two steps: initAdvSdk logs in with the Bundle, and only onLoginSuccess opens the
     * verification flow. Login errors go to onLoginFailed and end with a toast, and nothing is
     * released on that path.
     */
    private fun start(data: Bundle) {
        WbCloudFaceVerifySdk.getInstance()
            .initAdvSdk(mContext, data, object : WbCloudFaceVerifyLoginListener {
                override fun onLoginSuccess() {
                    Log.i(TAG, "onLoginSuccess")
                    // The callback gets one result. Success shows a toast and asks the server for
                    // the outcome. A failure toasts the error description. A null result or null
                    // error is only logged.
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(
                        mContext
                    ) { result ->
                        if (result != null) {
                            if (result.isSuccess) {
                                Log.d(
                                    TAG, "刷脸成功!"
                                            + "; liveRate=" + result.liveRate
                                            + "; similarity=" + result.similarity
                                )
                                ToastUtils.showShort("认证成功")
                                // getResult's reply arrives as code 3, which makes the listener
                                // above close this screen.
                                viewModel.getResult()
                            } else {
                                val error = result.error
                                if (error != null) {
                                    Log.d(
                                        TAG, "刷脸失败！"
                                                + "domain=" + error.domain
                                                + " ;code= " + error.code
                                                + " ;desc=" + error.desc
                                                + ";reason=" + error.reason
                                    )
                                    // Only a failure in the compare-server domain also logs
                                    // liveRate and similarity.
                                    if ("WBFaceErrorDomainCompareServer" == error.domain) {
                                        Log.d(
                                            TAG, "对比失败，liveRate=" + result.liveRate
                                                    + "; similarity=" + result.similarity
                                        )
                                    }
                                    ToastUtils.showLong(
                                        "认证未通过!"
                                                + error.desc
                                    )

                                } else {
                                    Log.e(TAG, "sdk返回error为空！")
                                }
                            }
                        } else {
                            Log.e(TAG, "sdk返回结果为空！")
                        }
                        // Release runs after every branch, including a null result.
                        WbCloudFaceVerifySdk.getInstance().release()
                    }
                }

                override fun onLoginFailed(error: WbFaceError) {
                    Log.i(TAG, "onLoginFailed!")
                    Log.d(
                        TAG, ("刷脸登录失败！"
                                + "domain：" + error.domain
                                + " ;code： " + error.code
                                + " ;desc：" + error.desc
                                + ";reason：" + error.reason)
                    )
                    // A failure in the parameter domain shows the full domain, code, description
                    // and reason. Any other domain shows only the description.
                    if (error.domain == "WBFaceErrorDomainParams") {
                        ToastUtils.showLong(
                            "刷脸登录失败！"
                                    + "domain：" + error.domain
                                    + " ;code： " + error.code
                                    + " ;desc：" + error.desc
                                    + ";reason：" + error.reason
                        )
                    } else {
                        ToastUtils.showLong(
                            ("登录刷脸sdk失败！"
                                    + error.desc)
                        )
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here as well covers the case where the activity ends before any scan result
        // arrives.
        WbCloudFaceVerifySdk.getInstance().release()
    }
}
