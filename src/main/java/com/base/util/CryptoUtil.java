package com.base.util;

/**
 * Password-protected assets are not read by this build: it has no decoder for them, so keep
 * ASSET_PASSWORD_PROTECTED at "no" and ship plain assets.
 */
public final class CryptoUtil {

	public static String decrypt(String password, String text) {
		throw new UnsupportedOperationException("password-protected assets are not supported");
	}

}
