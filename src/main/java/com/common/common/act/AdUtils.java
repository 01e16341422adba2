package com.common.common.act;

/**
 * The welcome helper outside China (AppLocation other than 0): no minimum show time, the page is
 * ready once the countdown starts, and a splash ad can extend it through notifySplashAdSuccess.
 */
public class AdUtils extends WelcomeActHelperV2 {
}
