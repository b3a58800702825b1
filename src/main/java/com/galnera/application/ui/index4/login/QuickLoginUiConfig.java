/*
 * Builds the screen layout for the NetEase one-tap phone login: getUiConfig configures a
 * UnifyUiConfig builder with the navigation bar, logo, masked number, slogan, login button and
 * agreement text, then builds it for the given context. The two agreement links are the web page
 * address from ApiService with a key query naming each document.
 */
package com.galnera.application.ui.index4.login;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnera.mylibrary.net.server.ApiService;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.yanyue.kejicompany.R;

public class QuickLoginUiConfig {
    /**
     * Creates a fresh config on every call, including two new ApiService objects for the link
     * addresses.
     */
    public static UnifyUiConfig getUiConfig(Context context) {

        ImageView closeImg = new ImageView(context);
        closeImg.setImageResource(R.drawable.ic_close_button);
        closeImg.setScaleType(ImageView.ScaleType.FIT_XY);
        closeImg.setBackgroundColor(Color.TRANSPARENT);

        //设置布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 50);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
        layoutParams.topMargin = 30;
        layoutParams.rightMargin = 50;
        closeImg.setLayoutParams(layoutParams);
        // Elements are placed by top offsets that grow down the screen: the logo starts at 80 with
        // height (int)(65 * 1.5) = 97, so it ends at 177 before the number at 200, then the slogan
        // at 250 and the button at 310; changing one height may mean moving the offsets below it.
        // The privacy checkbox is hidden with its state preset to true, so users never tick it.
        // Icons, backgrounds and animations are named by strings, not R ids, so renaming those
        // resources is not caught at compile time.
        return new UnifyUiConfig.Builder()
                //导航栏是否隐藏
                .setHideNavigation(false)
                //状态栏颜色
                .setStatusBarColor(Color.parseColor("#000000"))
                .setStatusBarDarkColor(false)
                //标题
                .setNavigationTitle(" ")
                //导航栏颜色
                .setNavigationBackgroundColor(Color.parseColor("#00000000"))
                //导航栏返回图标
                .setNavigationIcon("ic_my_library_back_black")
                //导航栏返回图标宽度
                .setNavigationBackIconWidth(20)
                //导航栏返回图标高度
                .setNavigationBackIconHeight(20)
                //导航栏高度
                .setNavigationHeight(50)
                //logo图标宽度
                .setLogoWidth(65)
                .setLogoHeight((int) (65 * 1.5))
                //logo是否隐藏
                .setHideLogo(false)
                .setLogoIconName("ic_splash_logo")
                //logo偏移量 -正数向下，负数向上
                .setLogoTopYOffset(80)
                .setLogoXOffset(0)
                //设置号码部分参数
                .setMaskNumberColor(Color.parseColor("#000000"))
                .setMaskNumberSize(25)
                .setMaskNumberTopYOffset(200)
                .setMaskNumberXOffset(0)
                .setMaskNumberBottomYOffset(0)
                //设置slogan
                .setSloganSize(13)
                .setSloganColor(Color.parseColor("#000000"))
                .setSloganTopYOffset(250)
                .setSloganXOffset(0)
                .setSloganBottomYOffset(0)
                .setLoginBtnText("本机号码一键登录")
                //字体颜色
                .setLoginBtnTextColor(Color.parseColor("#FFFFFF"))
                //设置按钮背景
                .setLoginBtnBackgroundRes("one_pass_login_button")
                //按钮宽度
                .setLoginBtnWidth(256)
                //按钮高度
                .setLoginBtnHeight(44)
                //文字大小
                .setLoginBtnTextSize(15)
                //x轴坐标偏移
                .setLoginBtnXOffset(0)
                //y轴坐标偏移
                .setLoginBtnTopYOffset(310)
                //y轴坐标偏移
                .setLoginBtnBottomYOffset(0)
                .setPrivacyTextStart("登录即表明同意")
                .setProtocolText("\n《用户协议》")
                .setProtocolLink(new ApiService().getWeb_page() + "?key=useragreement")
                .setProtocol2Text("《隐私政策》")
                .setProtocol2Link(new ApiService().getWeb_page() + "?key=privacypolicy")
                .setPrivacyTextEnd("且同意颜悦使用本机号码")
                .setPrivacyTextColor(Color.parseColor("#999999"))
                .setPrivacyProtocolColor(Color.parseColor("#5ACDFA"))
                //复选框
                .setHidePrivacyCheckBox(true)
                .setPrivacyMarginLeft(0)
                .setPrivacyState(true)
                .setPrivacySize(12)
                .setPrivacyBottomYOffset(20)
                .setPrivacyTextGravityCenter(true)
                //协议页导航栏标题颜色
                .setProtocolPageNavTitleColor(Color.parseColor("#333333"))
                //协议页导航栏返回图标
                .setProtocolPageNavBackIcon("ic_my_library_back_black")
                //协议页导航栏背景色
                .setProtocolPageNavColor(Color.parseColor("#FFFFFF"))
                .setActivityTranslateAnimation("room_enter_test_fast","room_exit_test")
                .setBackgroundImage("one_pass_login_bg")
                .build(context);
    }
}
