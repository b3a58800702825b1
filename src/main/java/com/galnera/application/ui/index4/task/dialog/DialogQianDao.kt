/*
 * Shows a seven-day sign-in dialog that loads the reward configuration, fills seven day cards with
 * titles and gold amounts, marks the days already signed and lets the user sign in for today.
 * processLogic starts requestData, whose success callback fills the texts, calls refreshSignStatus
 * and then chooses whether the sign button or the already-signed button is visible. The sign
 * button runs signin, which posts QianDaoApi. Each of the three buttons reports a code to
 * mOnRequestSucceedListener before dismissing: 0 for close, 1 with the gold after signing, 2 for
 * the already-signed button.
 */
package com.galnera.application.ui.index4.task.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData

/**
 * 签到
 */
class DialogQianDao : BaseDialogFragment() {

    /**
     * Starts at 1 and is replaced in initAll by the "type" argument when an arguments bundle is
     * present.
     */
    private var type = 1
    /**
     * Holds the latest configuration response, assigned in requestData's success callback; it
     * stays null until that request succeeds.
     */
    var qianDaoBean: QianDaoConfigApi.Bean? = null


    companion object {
        /**
         * The bundle is stored as the fragment arguments; a null bundle keeps type at 1, and a
         * bundle without a "type" entry gives 0.
         */
        fun newInstance(args: Bundle?): DialogQianDao {
            val fragment = DialogQianDao()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // The transparent window background lets the layout's own rounded or shaped background
        // show without the default dialog frame behind it.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(com.galnera.mylibrary.R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.CENTER)
        // Width is 92% of the screen, so a 1080-pixel-wide screen gives a 993-pixel dialog; height
        // wraps the content.
        dialog!!.window?.setLayout((ScreenUtils.getScreenWidth() * 0.92).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(com.yanyue.kejicompany.R.style.custom_dialog)

    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_dialy_qian_dao
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun initAll() {
        // Bundle.getInt returns 0 when the key is missing, so a non-null bundle without "type"
        // sets type to 0, not 1.
        type = if (arguments != null) {
            requireArguments().getInt("type")
        } else {
            1
        }


    }

    override fun setListener() {
// 签到按钮
        requireView().findViewById<SleTextButton?>(R.id.tv_ok)?.setOnClickListener {
            // A successful sign-in reports code 1 with the gold credited, then closes.
            signin()
        }
// 关闭按钮
        requireView().findViewById<ImageView?>(R.id.iv_close)?.setOnClickListener {
            // Code 0 tells the listener the dialog was closed without signing.
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }
// 已签到后显示的按钮
        requireView().findViewById<SleTextButton?>(R.id.tv_more)?.setOnClickListener {
            // Code 2 is reported from the button that only becomes visible when the configuration
            // says today is already signed.
            mOnRequestSucceedListener?.result(2, "")
            dialog?.dismiss()
        }


    }

    override fun processLogic() {
        requestData()
    }

    private fun requestData() {

        // The response type HttpBaseData<QianDaoConfigApi.Bean> must match what the callback below
        // declares.
        EasyHttp.post(this)
            .api(QianDaoConfigApi())

            .request(object : HttpCallback<HttpBaseData<QianDaoConfigApi.Bean>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(results: HttpBaseData<QianDaoConfigApi.Bean>?) {
                    // A null response returns early, so the layout keeps its default texts and
                    // both buttons keep their layout visibility.
                    if (results == null) return
                    // Any exception in this block is only printed; for example, a list with fewer
                    // than seven entries throws at the first missing index, so later texts, the
                    // status refresh and the button swap are skipped.
                    try {
                        qianDaoBean = results?.data
                        var list = qianDaoBean?.list
                        // sign_times is shown as the raw total, while refreshSignStatus reduces it
                        // to a position within the week.
                        requireView().findViewById<TextView?>(R.id.tv_day)?.text =
                            (qianDaoBean?.sign_times ?: 0).toString()
                        requireView().findViewById<TextView?>(R.id.tv_gold_title1)?.text =
                            (list?.get(0)?.title ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_title2)?.text =
                            (list?.get(1)?.title ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_title3)?.text =
                            (list?.get(2)?.title ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_title4)?.text =
                            (list?.get(3)?.title ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_title5)?.text =
                            (list?.get(4)?.title ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_title6)?.text =
                            (list?.get(5)?.title ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_title7)?.text =
                            (list?.get(6)?.title ?: "")

                        requireView().findViewById<TextView?>(R.id.tv_gold_num1)?.text =
                            (list?.get(0)?.goldnum ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_num2)?.text =
                            (list?.get(1)?.goldnum ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_num3)?.text =
                            (list?.get(2)?.goldnum ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_num4)?.text =
                            (list?.get(3)?.goldnum ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_num5)?.text =
                            (list?.get(4)?.goldnum ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_num6)?.text =
                            (list?.get(5)?.goldnum ?: "")
                        requireView().findViewById<TextView?>(R.id.tv_gold_num7)?.text =
                            (list?.get(6)?.goldnum ?: "")

                        // Runs before the button swap; refreshSignStatus catches its own
                        // exceptions, so a missing view there does not stop the buttons from being
                        // set.
                        refreshSignStatus(qianDaoBean?.sign_times ?: 0, qianDaoBean?.is_sign == 1)

                        // Only is_sign equal to 1 counts as signed; 0, any other value or a null
                        // bean shows the sign button.
                        if (qianDaoBean?.is_sign == 1) {
                            requireView().findViewById<SleTextButton?>(R.id.tv_ok)?.visibility = View.GONE
                            requireView().findViewById<SleTextButton?>(R.id.tv_more)?.visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<SleTextButton?>(R.id.tv_ok)?.visibility = View.VISIBLE
                            requireView().findViewById<SleTextButton?>(R.id.tv_more)?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * 刷新签到状态的ui
     */
    fun refreshSignStatus(signTimes: Int, isSign: Boolean) {
        // Positive totals are folded into 1..7 by subtracting whole weeks: 9 becomes 2 and 14
        // becomes 7, while 0 and negative values pass through unchanged.
        var signTimesTemp = signTimes
        while (signTimesTemp > 7) {
            signTimesTemp -= 7
        }
        try {
            // The checks run from day 7 down to day 1, so a folded value of n marks cards 1
            // through n; for n = 3 only cv1, cv2 and cv3 get the light background and their check
            // overlay.
            if (signTimesTemp > 6) {
                requireView().findViewById<CardView?>(R.id.cv7)?.setCardBackgroundColor(
                    Color.parseColor(
                        "#EAF9FF"
                    )
                )
                requireView().findViewById<SleLinearLayout?>(R.id.ll_checked7)?.visibility = View.VISIBLE
            }
            if (signTimesTemp > 5) {
                requireView().findViewById<CardView?>(R.id.cv6)?.setCardBackgroundColor(
                    Color.parseColor(
                        "#EAF9FF"
                    )
                )
                // Days 1 to 6 use a non-null assertion here, so a missing overlay view throws, is
                // caught below and leaves the remaining lower days unmarked.
                requireView().findViewById<SleLinearLayout?>(R.id.ll_checked6)!!.visibility = View.VISIBLE
            }
            if (signTimesTemp > 4) {
                requireView().findViewById<CardView?>(R.id.cv5)?.setCardBackgroundColor(
                    Color.parseColor(
                        "#EAF9FF"
                    )
                )
                requireView().findViewById<SleLinearLayout?>(R.id.ll_checked5)!!.visibility = View.VISIBLE
            }
            if (signTimesTemp > 3) {
                requireView().findViewById<CardView?>(R.id.cv4)?.setCardBackgroundColor(
                    Color.parseColor(
                        "#EAF9FF"
                    )
                )
                requireView().findViewById<SleLinearLayout?>(R.id.ll_checked4)!!.visibility = View.VISIBLE
            }
            if (signTimesTemp > 2) {
                requireView().findViewById<CardView?>(R.id.cv3)?.setCardBackgroundColor(
                    Color.parseColor(
                        "#EAF9FF"
                    )
                )
                requireView().findViewById<SleLinearLayout?>(R.id.ll_checked3)!!.visibility = View.VISIBLE
            }
            if (signTimesTemp > 1) {
                requireView().findViewById<CardView?>(R.id.cv2)?.setCardBackgroundColor(
                    Color.parseColor(
                        "#EAF9FF"
                    )
                )
                requireView().findViewById<SleLinearLayout?>(R.id.ll_checked2)!!.visibility = View.VISIBLE
            }
            if (signTimesTemp > 0) {
                requireView().findViewById<CardView?>(R.id.cv1)?.setCardBackgroundColor(
                    Color.parseColor(
                        "#EAF9FF"
                    )
                )
                requireView().findViewById<SleLinearLayout?>(R.id.ll_checked1)!!.visibility = View.VISIBLE
            }
            // Only when today is not yet signed is the next card highlighted; the folded value
            // doubles as the zero-based index of that card, so 3 highlights cl4.
            if (!isSign) {
// 高亮今天待签到的那一天
                when (signTimesTemp) {
                    // A value of 7 matches no branch, so after a full week with today unsigned,
                    // all seven cards are marked and none is highlighted; negative values are also
                    // left unhighlighted.
                    0 -> {
                        requireView().findViewById<ConstraintLayout?>(R.id.cl1)!!
                            .setBackgroundResource(R.drawable.bg_r6_main)

                        requireView().findViewById<TextView?>(R.id.tv_gold_title1)!!.setTextColor(Color.WHITE)
                        requireView().findViewById<TextView?>(R.id.tv_gold_num1)!!.setTextColor(Color.WHITE)

                    }

                    1 -> {
                        requireView().findViewById<ConstraintLayout?>(R.id.cl2)!!
                            .setBackgroundResource(R.drawable.bg_r6_main)

                        requireView().findViewById<TextView?>(R.id.tv_gold_title2)!!.setTextColor(Color.WHITE)
                        requireView().findViewById<TextView?>(R.id.tv_gold_num2)!!.setTextColor(Color.WHITE)
                    }

                    2 -> {
                        requireView().findViewById<ConstraintLayout?>(R.id.cl3)!!
                            .setBackgroundResource(R.drawable.bg_r6_main)

                        requireView().findViewById<TextView?>(R.id.tv_gold_title3)!!.setTextColor(Color.WHITE)
                        requireView().findViewById<TextView?>(R.id.tv_gold_num3)!!.setTextColor(Color.WHITE)
                    }

                    3 -> {
                        requireView().findViewById<ConstraintLayout?>(R.id.cl4)!!
                            .setBackgroundResource(R.drawable.bg_r6_main)

                        requireView().findViewById<TextView?>(R.id.tv_gold_title4)!!.setTextColor(Color.WHITE)
                        requireView().findViewById<TextView?>(R.id.tv_gold_num4)!!.setTextColor(Color.WHITE)
                    }

                    4 -> {
                        requireView().findViewById<ConstraintLayout?>(R.id.cl5)!!
                            .setBackgroundResource(R.drawable.bg_r6_main)

                        requireView().findViewById<TextView?>(R.id.tv_gold_title5)!!.setTextColor(Color.WHITE)
                        requireView().findViewById<TextView?>(R.id.tv_gold_num5)!!.setTextColor(Color.WHITE)
                    }

                    5 -> {
                        requireView().findViewById<ConstraintLayout?>(R.id.cl6)!!
                            .setBackgroundResource(R.drawable.bg_r6_main)

                        requireView().findViewById<TextView?>(R.id.tv_gold_title6)!!.setTextColor(Color.WHITE)
                        requireView().findViewById<TextView?>(R.id.tv_gold_num6)!!.setTextColor(Color.WHITE)
                    }

                    // Unlike the earlier branches, day 7 uses safe calls, so missing views are
                    // skipped silently instead of throwing.
                    6 -> {
                        requireView().findViewById<ConstraintLayout?>(R.id.cl7)
                            ?.setBackgroundResource(R.drawable.bg_r6_main)

                        requireView().findViewById<TextView?>(R.id.tv_gold_title7)?.setTextColor(Color.WHITE)
                        requireView().findViewById<TextView?>(R.id.tv_gold_num7)?.setTextColor(Color.WHITE)
                    }
                }
            }

        } catch (e: Exception) {
            // Errors are only printed, which can leave the cards partly updated.
            e.printStackTrace()
        }
    }

    /**
     * Posts the sign-in request; the dialog stays open until a non-null success arrives.
     */
    private fun signin() {
        EasyHttp.post(this)
            .api(QianDaoApi())

            .request(object : HttpCallback<HttpBaseData<QianDaoApi.Bean>>(this) {
                override fun onSucceed(results: HttpBaseData<QianDaoApi.Bean>?) {
                    // With a null response the listener is not called and the dialog is not
                    // dismissed, so the user can press the button again.
                    if (results == null) return
                    mOnRequestSucceedListener?.result(1, results.data?.gold ?: 0)
                    dialog?.dismiss()
                }

            })
    }

}
