/*
 * Gson fills these fields from the backend's keys of the same names; PaymentUtil copies each value
 * into a PayReq. With getters only, an instance gets its values from deserialization.
 */
package com.galnera.mylibrary.utils.pay;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay parameters of an order, as the backend returns them.
 */
public class WxPayInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, a Java keyword, so the field has another name and this annotation
     * maps it.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() { return appid; }

    public String getPartnerid() { return partnerid; }

    public String getPrepayid() { return prepayid; }

    public String getPackageValue() { return packageValue; }

    public String getNoncestr() { return noncestr; }

    public String getTimestamp() { return timestamp; }

    public String getSign() { return sign; }
}
