package zct.hsgd.apphost;

import android.app.ApplicationPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The package manager of the emulated phone, answering the SDK-sandbox question that starting an
 * embedded activity asks (this phone has no SDK sandbox).
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowSandboxPackageManager extends ShadowApplicationPackageManager {
    @Implementation(minSdk = 34)
    protected String getSdkSandboxPackageName() {
        return "com.android.sdksandbox";
    }
}
