/*
 * PayReq preset with the app id and the fixed WeChat Pay package value.
 */
package app.tencent.wxapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WxPayRequest extends PayReq {

	public WxPayRequest() {
		appId = "YOUR_WX_APP_ID";
		packageValue = "Sign=WXPay";
	}

}
