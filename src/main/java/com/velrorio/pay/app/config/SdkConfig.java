package com.velrorio.pay.app.config;

/**
 * The payment module's settings.
 */
public class SdkConfig {
    /** Sent with BindQuickCrdBySdk so the payment server knows the module's version. */
    public static final String SDK_VERSION = "1.0.0";
}
