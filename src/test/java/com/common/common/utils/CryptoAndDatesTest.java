package com.common.common.utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * AES of the server protocol, and the day and id checks that launch statistics rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoAndDatesTest {
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "0000000000000000";
    private static final String OPENSSL_PLACEHOLDER = "iiDtxXvYgmHwQL3Umi6vIA==";
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aesMatchesStandardCbcAndEcbAndRoundTrips() {
        // Expected values made with openssl enc -aes-128-cbc / -aes-128-ecb.
        assertEquals("XvMVEGy7fShxO3B2nkxsOg==", AesDecryptUtil.encrypt("hello, server", KEY, IV));
        assertEquals("RNhMmQLPmbzgAD5I+rJTWA==", AesDecryptUtil.encrypt("hello, server", KEY, null));
        assertEquals("hello, server", AesDecryptUtil.decrypt("XvMVEGy7fShxO3B2nkxsOg==", KEY, IV));
        String text = "{\"code\":\"0000\",\"msg\":\"成功\"}";
        assertEquals(text, AesDecryptUtil.decrypt(AesDecryptUtil.encrypt(text, KEY, IV), KEY, IV));
    }

    @Test
    public void aesFailureGivesNull() {
        assertNull(AesDecryptUtil.decrypt("XvMVEGy7fShxO3B2nkxsOg==", "fedcba9876543210", IV));
        assertNull(AesDecryptUtil.decrypt("not base64 at all!", KEY, IV));
    }

    @Test
    public void keysOfOtherLengthsAreZeroPadded() {
        // Expected value made with openssl enc -aes-192-cbc and the key "AES_KEY_PLACEHOLDER"
        // padded with zero bytes to 24.
        String sent = AesDecryptUtil.encrypt("{\"code\":\"0000\"}", "AES_KEY_PLACEHOLDER", IV);
        assertEquals(OPENSSL_PLACEHOLDER, sent);
        assertEquals("{\"code\":\"0000\"}", AesDecryptUtil.decrypt(sent, "AES_KEY_PLACEHOLDER", IV));
        assertEquals(AesDecryptUtil.encrypt("x", "YOUR_AES_KEY\0\0\0\0", null), AesDecryptUtil.encrypt("x", "YOUR_AES_KEY", null));
    }

    @Test
    public void intervalDayCountsCalendarDaysInTheDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        long lateEvening = 1700000000000L - (1700000000000L + 8 * 3600000L) % 86400000L + 23 * 3600000L;
        assertEquals(1, CommonUtil.getIntervalDay(lateEvening, lateEvening + 2 * 3600000L));
        assertEquals(0, CommonUtil.getIntervalDay(lateEvening - 20 * 3600000L, lateEvening));
        assertEquals(3, CommonUtil.getIntervalDay(lateEvening, lateEvening + 3 * 86400000L));
    }

    @Test
    public void imeiNeedsFifteenDigitsWithLuhnCheck() {
        assertTrue(CommonUtil.checkIMEI("490154203237518"));
        assertFalse(CommonUtil.checkIMEI("490154203237519"));
        assertFalse(CommonUtil.checkIMEI("49015420323751"));
        assertFalse(CommonUtil.checkIMEI(null));
    }
}
