/*
 * Supplies the fixed relative path api/user/userInfo for the request library; setParameters
 * returns this unchanged.
 */
package com.galnera.application.ui.main;

import com.hjq.http.config.IRequestApi;

public final class UserInfoApi implements IRequestApi {

	private String key;

	@Override
	public String getApi() {
		return "api/user/userInfo";
	}

	public UserInfoApi setParameters() {
		return this;
	}

}
