// Stand-in for NetEase Yidun quick login's UnifyUiConfig: the look of the one-tap login page. The builder
// only records the settings (one-tap login is not available here, so no page is ever drawn with them).
package com.netease.nis.quicklogin.helper;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnifyUiConfig {
    private final Map<String, Object> settings;

    private UnifyUiConfig(Map<String, Object> settings) {
        this.settings = Collections.unmodifiableMap(settings);
    }

    @Override
    public String toString() {
        return "UnifyUiConfig" + settings;
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        private Builder set(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setHideNavigation(boolean value) {
            return set("setHideNavigation", value);
        }

        public Builder setStatusBarColor(int value) {
            return set("setStatusBarColor", value);
        }

        public Builder setStatusBarDarkColor(boolean value) {
            return set("setStatusBarDarkColor", value);
        }

        public Builder setNavigationTitle(String value) {
            return set("setNavigationTitle", value);
        }

        public Builder setNavigationBackgroundColor(int value) {
            return set("setNavigationBackgroundColor", value);
        }

        public Builder setNavigationIcon(String value) {
            return set("setNavigationIcon", value);
        }

        public Builder setNavigationBackIconWidth(int value) {
            return set("setNavigationBackIconWidth", value);
        }

        public Builder setNavigationBackIconHeight(int value) {
            return set("setNavigationBackIconHeight", value);
        }

        public Builder setNavigationHeight(int value) {
            return set("setNavigationHeight", value);
        }

        public Builder setLogoWidth(int value) {
            return set("setLogoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return set("setLogoHeight", value);
        }

        public Builder setHideLogo(boolean value) {
            return set("setHideLogo", value);
        }

        public Builder setLogoIconName(String value) {
            return set("setLogoIconName", value);
        }

        public Builder setLogoTopYOffset(int value) {
            return set("setLogoTopYOffset", value);
        }

        public Builder setLogoXOffset(int value) {
            return set("setLogoXOffset", value);
        }

        public Builder setMaskNumberColor(int value) {
            return set("setMaskNumberColor", value);
        }

        public Builder setMaskNumberSize(int value) {
            return set("setMaskNumberSize", value);
        }

        public Builder setMaskNumberTopYOffset(int value) {
            return set("setMaskNumberTopYOffset", value);
        }

        public Builder setMaskNumberXOffset(int value) {
            return set("setMaskNumberXOffset", value);
        }

        public Builder setMaskNumberBottomYOffset(int value) {
            return set("setMaskNumberBottomYOffset", value);
        }

        public Builder setSloganSize(int value) {
            return set("setSloganSize", value);
        }

        public Builder setSloganColor(int value) {
            return set("setSloganColor", value);
        }

        public Builder setSloganTopYOffset(int value) {
            return set("setSloganTopYOffset", value);
        }

        public Builder setSloganXOffset(int value) {
            return set("setSloganXOffset", value);
        }

        public Builder setSloganBottomYOffset(int value) {
            return set("setSloganBottomYOffset", value);
        }

        public Builder setLoginBtnText(String value) {
            return set("setLoginBtnText", value);
        }

        public Builder setLoginBtnTextColor(int value) {
            return set("setLoginBtnTextColor", value);
        }

        public Builder setLoginBtnBackgroundRes(String value) {
            return set("setLoginBtnBackgroundRes", value);
        }

        public Builder setLoginBtnWidth(int value) {
            return set("setLoginBtnWidth", value);
        }

        public Builder setLoginBtnHeight(int value) {
            return set("setLoginBtnHeight", value);
        }

        public Builder setLoginBtnTextSize(int value) {
            return set("setLoginBtnTextSize", value);
        }

        public Builder setLoginBtnXOffset(int value) {
            return set("setLoginBtnXOffset", value);
        }

        public Builder setLoginBtnTopYOffset(int value) {
            return set("setLoginBtnTopYOffset", value);
        }

        public Builder setLoginBtnBottomYOffset(int value) {
            return set("setLoginBtnBottomYOffset", value);
        }

        public Builder setPrivacyTextStart(String value) {
            return set("setPrivacyTextStart", value);
        }

        public Builder setProtocolText(String value) {
            return set("setProtocolText", value);
        }

        public Builder setProtocolLink(String value) {
            return set("setProtocolLink", value);
        }

        public Builder setProtocol2Text(String value) {
            return set("setProtocol2Text", value);
        }

        public Builder setProtocol2Link(String value) {
            return set("setProtocol2Link", value);
        }

        public Builder setPrivacyTextEnd(String value) {
            return set("setPrivacyTextEnd", value);
        }

        public Builder setPrivacyTextColor(int value) {
            return set("setPrivacyTextColor", value);
        }

        public Builder setPrivacyProtocolColor(int value) {
            return set("setPrivacyProtocolColor", value);
        }

        public Builder setHidePrivacyCheckBox(boolean value) {
            return set("setHidePrivacyCheckBox", value);
        }

        public Builder setPrivacyMarginLeft(int value) {
            return set("setPrivacyMarginLeft", value);
        }

        public Builder setPrivacyState(boolean value) {
            return set("setPrivacyState", value);
        }

        public Builder setPrivacySize(int value) {
            return set("setPrivacySize", value);
        }

        public Builder setPrivacyBottomYOffset(int value) {
            return set("setPrivacyBottomYOffset", value);
        }

        public Builder setPrivacyTextGravityCenter(boolean value) {
            return set("setPrivacyTextGravityCenter", value);
        }

        public Builder setProtocolPageNavTitleColor(int value) {
            return set("setProtocolPageNavTitleColor", value);
        }

        public Builder setProtocolPageNavBackIcon(String value) {
            return set("setProtocolPageNavBackIcon", value);
        }

        public Builder setProtocolPageNavColor(int value) {
            return set("setProtocolPageNavColor", value);
        }

        public Builder setActivityTranslateAnimation(String enterAnimation, String exitAnimation) {
            return set("setActivityTranslateAnimation", enterAnimation + "," + exitAnimation);
        }

        public Builder setBackgroundImage(String value) {
            return set("setBackgroundImage", value);
        }

        /**
         * The context argument is ignored here. The recorded settings are copied into the new
         * config, so setters called later on this builder do not change a config that was already
         * built.
         */
        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(new LinkedHashMap<>(settings));
        }
    }
}
