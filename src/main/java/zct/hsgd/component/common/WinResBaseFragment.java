package zct.hsgd.component.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import zct.hsgd.component.R;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.resmgr.object.ResourceLoader;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.winstat.db.WinStatDBOperator;
import zct.hsgd.winstat.event.WinStatBaseEvent;
import zct.hsgd.winstat.event.WinStatEvent;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.wintitlebar.TitleBarView;

/**
 * The base of the app's screens. A screen sets its layout in onCreateView and returns
 * super.onCreateView, which sets up the title bar (onInitTitleBar) and then the screen
 * (initFragment). A screen opened for a resource node (its tree code in the arguments or the
 * intent) gets the node as mResObj, its title through onInitTitleBar(ResourceObjTitle) and then
 * onResourceDownloadSuccess, loading the node from the server when it is not stored.
 */
public class WinResBaseFragment extends Fragment implements IShareWinWeakReferenceHelper {
    public static final String KEY_TREECODE = "treecode";
    public static final String KEY_PTREECODE = "ptreecode";

    protected WinStatBaseActivity mActivity;
    protected LayoutInflater mInflater;
    protected View mFragmentView;
    protected TitleBarView mTitleBarView;
    protected String mTreeCode;
    protected String mPTreeCode;
    protected WinResBaseFragment mParentResFragment;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected WinResContent mWinResContent;
    protected IWinUserManager mUserMgr;
    protected IWinUserInfo mUserInfo;
    /**
     * The activity that holds the screen (the same as mActivity once attached).
     */
    protected Activity mContainerActivity;
    /**
     * The resource-tree node of the screen's tree code, when it has one.
     */
    protected ResourceObject mResObj;
    /**
     * The FC code of the screen's resource node, when it has one.
     */
    protected String mFcCode;
    private boolean mAdded;
    private boolean mEnableTitle = true;
    private final WRPBasePresenter mWRP = new WRPBasePresenter(this);
    /**
     * The screen's handler on the main thread; its messages go to onUnhandledMessage.
     */
    protected android.os.Handler mDefaultHandler = new android.os.Handler(android.os.Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            onUnhandledMessage(msg);
        }
    };

    /**
     * A message sent through mDefaultHandler.
     */
    protected void onUnhandledMessage(android.os.Message msg) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (WinStatBaseActivity) context;
        mInflater = LayoutInflater.from(context);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        Bundle extras = getArguments() != null ? getArguments() : mActivity.getIntent().getExtras();
        if (extras != null) {
            if (mTreeCode == null) {
                mTreeCode = extras.getString(KEY_TREECODE);
            }
            mPTreeCode = extras.getString(KEY_PTREECODE);
        }
        mUserMgr = WinUserManagerHelper.getUserManager(context);
        mUserInfo = mUserMgr.getUserInfo();
        mContainerActivity = mActivity;
        try {
            mResObj = mTreeCode == null ? null : ResourceObject.get(mTreeCode);
            mWinResContent = mResObj == null ? null : new WinResContent(this, mResObj);
            mFcCode = mResObj == null ? null : mResObj.getFCCode();
        } catch (Exception e) {
            mResObj = null;
        }
    }

    /**
     * The screen that holds this one as a page.
     */
    public void setParentResFragment(WinResBaseFragment parent) {
        mParentResFragment = parent;
    }

    public void showToast(String msg) {
        if (mActivity != null) {
            WinToast.show(mActivity, msg);
        }
    }

    public void showToast(int msgResId) {
        if (mActivity != null) {
            WinToast.show(mActivity, msgResId);
        }
    }

    public void setContentView(int layoutId) {
        setContentView(layoutId, null, false);
    }

    public void setContentView(int layoutId, ViewGroup container) {
        setContentView(layoutId, container, false);
    }

    public void setContentView(int layoutId, ViewGroup container, boolean attachToRoot) {
        mFragmentView = mInflater.inflate(R.layout.component_res_base_fragment, container, false);
        mTitleBarView = (TitleBarView) mFragmentView.findViewById(R.id.component_title_bar);
        if (!mEnableTitle) {
            mTitleBarView.setVisibility(View.GONE);
        }
        ViewGroup content = (ViewGroup) mFragmentView.findViewById(R.id.component_fragment_content);
        mInflater.inflate(layoutId, content, true);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mFragmentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mResObj != null) {
            onInitTitleBar(mResObj.getTitle());
        } else {
            onInitTitleBar();
        }
        initFragment();
        if (mResObj != null) {
            onResourceDownloadSuccess(mResObj);
        } else if (mTreeCode != null) {
            loadResource();
        }
        return mFragmentView;
    }

    private void loadResource() {
        new ResourceLoader(mActivity, mTreeCode).setCallback(new ResourceLoader.IResourceDownloaderCallback() {
            @Override
            public void onResourceDownloadFinish(int resultCode, ResourceObject resObj) {
                if (resultCode == ResourceLoader.RESULT_OK && isAdded()) {
                    mResObj = resObj;
                    mWinResContent = new WinResContent(WinResBaseFragment.this, resObj);
                    mFcCode = resObj.getFCCode();
                    onInitTitleBar(resObj.getTitle());
                    onResourceDownloadSuccess(resObj);
                }
            }
        }).loadResourceObject();
    }

    /**
     * The title bar's back button closes the screen unless the screen handles back itself.
     */
    public void onInitTitleBar() {
        if (mTitleBarView == null) {
            return;
        }
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    protected void initFragment() {
    }

    /**
     * The title bar set up from the screen's resource title; the plain set-up by default.
     */
    public void onInitTitleBar(ResourceObjTitle titleObj) {
        onInitTitleBar();
        if (mTitleBarView != null && titleObj != null && !android.text.TextUtils.isEmpty(titleObj.getCenterTitle())) {
            mTitleBarView.setTitle(titleObj.getCenterTitle());
        }
    }

    /**
     * Called once the screen's resources are loaded.
     */
    protected void onResourceDownloadSuccess() {
    }

    /**
     * Called for each image of the node's children that mWinResContent has loaded.
     */
    protected void onLoadImageComplete(int jobId, String imgUri, Bitmap bitmap) {
    }

    /**
     * Called once the screen's resource node is loaded.
     */
    public void onResourceDownloadSuccess(ResourceObject resInfo) {
        onResourceDownloadSuccess();
    }

    /**
     * A host that shows its own title hides this screen's title bar.
     */
    public WinResBaseFragment setEnableTitle(boolean enableTitle) {
        mEnableTitle = enableTitle;
        if (mTitleBarView != null) {
            mTitleBarView.setVisibility(enableTitle ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Whether a host has already added this page to its fragment manager.
     */
    public boolean ismAdded() {
        return mAdded;
    }

    public void setAdded(boolean added) {
        mAdded = added;
    }

    /**
     * Makes the host's window see-through behind the screen.
     */
    public void setParentTranslucent(boolean translucent) {
        if (translucent && mActivity != null) {
            mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    public Dialog createDialog(WinDialogParam param) {
        return mActivity.createDialog(param);
    }

    /**
     * Counts a click for the statistics.
     */
    public void addClickEvent(Context context, String eventId, String name) {
        addClickEvent(context, eventId, mTreeCode, mPTreeCode, name);
    }

    /**
     * @return true when the screen has handled the back key itself
     */
    public boolean onActivityBackPressed() {
        return false;
    }

    /**
     * A key pressed in the host activity.
     *
     * @return true when the screen has handled the key itself
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    public Intent getIntent() {
        return mActivity.getIntent();
    }

    public Context getApplicationContext() {
        return mActivity.getApplicationContext();
    }

    public void setResult(int resultCode) {
        mActivity.setResult(resultCode);
    }

    public void setResult(int resultCode, Intent data) {
        mActivity.setResult(resultCode, data);
    }

    public void showProgressDialog() {
        mActivity.showProgressDialog();
    }

    public void showProgressDialog(int msgResId) {
        mActivity.showProgressDialog(msgResId);
    }

    public void showProgressDialog(String message) {
        mActivity.showProgressDialog(message);
    }

    public void showProgressDialog(zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity.ProgressDialogParam param) {
        mActivity.showProgressDialog(param);
    }

    public void hideProgressDialog() {
        if (mActivity != null) {
            mActivity.hideProgressDialog();
        }
    }

    /**
     * Names the page for the statistics.
     */
    public void setPageInfo(String pageId, String treeCode, String pTreeCode, String name) {
        stat(mActivity, WinStatBaseEvent.TYPE_PAGE, pageId, treeCode, pTreeCode, name, null);
    }

    /**
     * Counts a click for the statistics.
     */
    public void addClickEvent(String eventId, String treeCode, String pTreeCode, String name) {
        addClickEvent(mActivity, eventId, treeCode, pTreeCode, name);
    }

    public void addClickEvent(Context context, String eventId, String treeCode, String pTreeCode, String name) {
        stat(context, WinStatBaseEvent.TYPE_CLICK, eventId, treeCode, pTreeCode, name, null);
    }

    /**
     * Records a page or click event in the statistics tables, with the device's latest location
     * fix when there is one.
     */
    private void stat(Context context, int type, String id, String treeCode, String pTreeCode, String name,
            Object extra) {
        WinStatEvent event = new WinStatEvent(id, type, System.currentTimeMillis(),
                name, treeCode, pTreeCode, mUserInfo == null ? null : mUserInfo.getId());
        WinLocation location = LocHelper.getSuitLocation();
        if (location != null) {
            event.setLocation(location.getLatitude(), location.getLongitude(), location.getAddress());
        }
        event.setExtras(extra == null ? null : extra.toString());
        WinStatDBOperator.getInstance(context).addStatEvent(event);
    }

    /**
     * Counts a click for the statistics, with extra data.
     */
    public void addClickEvent(Context context, String eventId, String treeCode, String pTreeCode, String name,
            Object extra) {
        stat(context, WinStatBaseEvent.TYPE_CLICK, eventId, treeCode, pTreeCode, name, extra);
    }

    @Override
    public <T> IRBProtocolCallback<T> getWRP(IRBProtocolCallback<T> callback) {
        return mWRP.getWRP(callback);
    }

    public void setTreeCode(String treeCode) {
        mTreeCode = treeCode;
    }

    /**
     * Called when the host is about to close.
     */
    public void finishing() {
    }

    /**
     * A WinNProtocolBase callback that is dropped once this screen is no longer added (onDone
     * still runs).
     */
    public <T> IProtocolCallback<T> getWRP(final IProtocolCallback<T> callback) {
        return new IProtocolCallback<T>() {
            @Override
            public void onSuccessful(ResponseData<T> response) {
                if (isAdded()) {
                    callback.onSuccessful(response);
                }
            }

            @Override
            public void onFailure(ResponseData response) {
                if (isAdded()) {
                    callback.onFailure(response);
                }
            }

            @Override
            public void onDone() {
                callback.onDone();
            }
        };
    }

    /**
     * Called with a new intent for the screen's host.
     */
    protected void onNewIntent(Intent intent) {
    }

    /**
     * The same for a callback that a field of the screen keeps.
     */
    public <T> IProtocolCallback<T> getWRPFromField(IProtocolCallback<T> callback) {
        return getWRP(callback);
    }

    /**
     * The area picker's callback, dropped once this screen is no longer added.
     */
    public IAreaPickerListener getWRP(final IAreaPickerListener listener) {
        return new IAreaPickerListener() {
            @Override
            public void onIAreaPicker(List<AreaDataEntity> areas, boolean reClick) {
                if (isAdded()) {
                    listener.onIAreaPicker(areas, reClick);
                }
            }

            @Override
            public void onGetFailed(String error) {
                if (isAdded()) {
                    listener.onGetFailed(error);
                }
            }
        };
    }

    public void showDialog(Dialog dialog) {
        dialog.show();
    }

    /**
     * An older protocol's callback that is dropped once this screen is no longer added.
     */
    public IOnResultCallback getWRP(final IOnResultCallback callback) {
        return new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (isAdded()) {
                    callback.onProtocolResult(type, response, message);
                }
            }
        };
    }

    @Override
    public void removeStrongReference(Object callback) {
        mWRP.removeStrongReference(callback);
    }

    @Override
    public void onDestroy() {
        mWRP.onDestroy();
        super.onDestroy();
    }
}
