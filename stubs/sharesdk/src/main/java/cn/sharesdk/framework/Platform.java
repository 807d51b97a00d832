package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform. A client platform (WeChat) needs its app: without it every
 * action ends in onError with the SDK's "client not exist" error, as the SDK does; a platform with
 * no client hands the content to the phone's own app (see send).
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;

    private PlatformActionListener mListener;
    private boolean mAuthValid;

    public abstract String getName();

    /**
     * The package of the app this platform needs, or null when it needs none.
     */
    protected abstract String getClientPackage();

    /**
     * Shares through the phone's app; true when it was handed on.
     */
    protected abstract boolean send(Context context, ShareParams params);

    public boolean isClientValid() {
        String pkg = getClientPackage();
        if (pkg == null) {
            return true;
        }
        try {
            ShareSDK.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthValid() {
        return mAuthValid;
    }

    public void removeAccount(boolean removeCookie) {
        mAuthValid = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /**
     * Signs in and fetches the user's profile. Only the client can authorize, so without it the
     * listener gets onError for ACTION_USER_INFOR. With it, the authorization would go through
     * WeChat's servers, which are not here: it ends as cancelled.
     */
    public void showUser(String account) {
        if (mListener == null) {
            return;
        }
        if (!isClientValid()) {
            mListener.onError(this, ACTION_USER_INFOR, new ClientNotExistException(getName()));
        } else {
            mListener.onCancel(this, ACTION_USER_INFOR);
        }
    }

    public void share(ShareParams params) {
        if (!isClientValid()) {
            if (mListener != null) {
                mListener.onError(this, SHARE, new ClientNotExistException(getName()));
            }
            return;
        }
        boolean sent = send(ShareSDK.getContext(), params);
        if (mListener != null) {
            if (sent) {
                mListener.onComplete(this, SHARE, new HashMap<String, Object>());
            } else {
                mListener.onError(this, SHARE, new IllegalStateException("no app takes " + getName()));
            }
        }
    }

    /**
     * The SDK's error when the platform's app is not installed.
     */
    public static class ClientNotExistException extends Exception {
        public ClientNotExistException(String platform) {
            super(platform + "ClientNotExistException");
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> mParams;

        public ShareParams(HashMap<String, Object> params) {
            mParams = new HashMap<>(params);
        }

        public String getText() {
            return (String) mParams.get("text");
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public String getTitle() {
            return (String) mParams.get("title");
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }
    }
}
