package zct.hsgd.component.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.component.R;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.wintitlebar.TitleBarView;

/**
 * The base of the app's screens. A screen sets its layout in onCreateView and returns
 * super.onCreateView, which sets up the title bar (onInitTitleBar) and then the screen
 * (initFragment).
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
    private final WRPBasePresenter mWRP = new WRPBasePresenter(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (WinStatBaseActivity) context;
        mInflater = LayoutInflater.from(context);
        Intent intent = mActivity.getIntent();
        if (mTreeCode == null) {
            mTreeCode = intent.getStringExtra(KEY_TREECODE);
        }
        mPTreeCode = intent.getStringExtra(KEY_PTREECODE);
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
        ViewGroup content = (ViewGroup) mFragmentView.findViewById(R.id.component_fragment_content);
        mInflater.inflate(layoutId, content, true);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mFragmentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onInitTitleBar();
        initFragment();
        return mFragmentView;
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
     * @return true when the screen has handled the back key itself
     */
    public boolean onActivityBackPressed() {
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

    public void showProgressDialog(String message) {
        mActivity.showProgressDialog(message);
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
        WinLog.t(pageId, treeCode, pTreeCode, name);
    }

    /**
     * Counts a click for the statistics.
     */
    public void addClickEvent(Context context, String eventId, String treeCode, String pTreeCode, String name) {
        WinLog.t(eventId, treeCode, pTreeCode, name);
    }

    @Override
    public <T> IRBProtocolCallback<T> getWRP(IRBProtocolCallback<T> callback) {
        return mWRP.getWRP(callback);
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
