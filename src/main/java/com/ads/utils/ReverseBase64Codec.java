/*
 * Converts strings to and from an encoded form that runs through AesDecryptUtil plus
 * CommonUtil.getReverseString. Both directions use UTF-8 and return null on any exception.
 */
package com.ads.utils;

import com.common.common.utils.AesDecryptUtil;
import com.common.common.utils.CommonUtil;

public class ReverseBase64Codec {

	/**
	 * This reverses the encode steps in the opposite order: reverse first, then decode.
	 */
	public static String getBase64Decode(String encoded) {
		try {
            // 解码
            byte[] basebs = AesDecryptUtil.decode(CommonUtil.getReverseString(encoded));
            return new String(basebs, "UTF-8");
        } catch (Exception e) {
			return null;
		}
	}

	public static String getBase64Encode(String str) {

		try {
            byte[] basebs = str.getBytes("UTF-8");
            String base64 = AesDecryptUtil.encode(basebs);
            return CommonUtil.getReverseString(base64);
        } catch (Exception e) {
			return null;
		}
	}

}
