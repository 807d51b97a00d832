/*
 * Drives a product search screen for putting items on a shelf. A keyword comes from the keyboard
 * search action or a tapped history tag, the presenter fetches paged results, and they are listed
 * with per-product check marks. `mPageNo`, `mKeyword` and the adapter's data list are shared by
 * the search, pull-to-refresh and load-more paths, so each path sets the page before calling
 * `getSearchByKeyword`. After every selection change `setNeetToShelfUpNum` recounts the checked
 * products and re-derives the select-all button. Confirming sends the checked SKUs to the edit
 * screen, and an OK result from it closes this screen as well.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.modle.ProdData;
import zct.hsgd.component.protocol.winretailrb.modle.ProdItem;
import zct.hsgd.component.protocol.winretailrb.modle.ProductSku;
import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.component.protocol.winretailrb.shelf.SearchProductByKey;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.component.widget.FlowLayout;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * The presenter is built with this fragment as its `IShelfSearchImpl`, so the overridden callbacks
 * below are how search results and operation outcomes reach the UI.
 */
public class RbShelfSearchFragment extends WinResBaseFragment implements View.OnClickListener,IShelfSearchImpl {

    /**
     * Request code for the edit screen; `onActivityResult` acts only on results carrying this
     * code.
     */
    private static final int CODE_TO_SHELF_UP=0;
    private EditText mEtSearch;
    private String mSearchContent;
    private FlowLayout mSearchHistoryFl;
    /**
     * While true, `initFragment` opens the soft keyboard on the search box.
     */
    private boolean mIsShowInput = true;
    private List<RbHistory> mRbHistories;
    private ImageView mDelHistory,mDelSearch;
    private TextView mTvEmpty,mProdTotal;
    private RadioButton mCheckAll;
    private WinRecyclerView mProdRecyclerView;
    private KindProdAdapter mProdAdapter;
    private SkuAdapter mSkuAdapter;
    private Dialog mProdDialog;
    /**
     * Next page to request. It is reset to 1 for a new keyword or a refresh, and it advances only
     * when a page comes back with items.
     */
    private int mPageNo = 1;
    /**
     * Mirrors `mCheckAll` after each update. A `RadioButton` cannot be unchecked by clicking it,
     * so `onClick` toggles based on this flag rather than on the button's own state.
     */
    private boolean mCheckAllState = false;
    private String mKeyword;
    /**
     * The product whose SKUs are open in the dialog; the confirm button writes the edited SKUs
     * back into it.
     */
    private ProdItem mShowCurrentDataSku;
    /**
     * Checked-product count from the last recount; it is passed to the edit screen as
     * `extra_prod_count`.
     */
    private int mCheckProdCount;
    private ShelfSearchPresenter mPresenter;
    //历史搜索关键字table
    private LinearLayout mHistoryLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps a reference to this fragment and is released in `onDestroy`.
        mRbHistories=new ArrayList<>();
        mSkuAdapter=new SkuAdapter(null);
        mPresenter=new ShelfSearchPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Presenter cleanup runs before the base class tears the fragment down.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View lookups are valid only once the layout is set, so they follow this call.
        setContentView(R.layout.ixlaza_frgt_shelf_search);
        mEtSearch =(EditText) findViewById(R.id.et_search);
        mEtSearch.setFocusable(true);
        mEtSearch.requestFocus();
        mProdRecyclerView=(WinRecyclerView) findViewById(R.id.prod_recycler_view);
        mSearchHistoryFl=(FlowLayout) findViewById(R.id.fl_history);
        mDelHistory=(ImageView) findViewById(R.id.img_del);
        mDelSearch =(ImageView) findViewById(R.id.iv_del);
        mTvEmpty=(TextView) findViewById(R.id.tv_empty);
        mCheckAll=(RadioButton) findViewById(R.id.rb_all_check);
        mProdTotal=(TextView) findViewById(R.id.tv_prod_total);
        mHistoryLL= (LinearLayout) findViewById(R.id.searchHistoryLayout);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 根据关键字获取相应的商品
     */
    private void getSearchByKeyword() {
        // Reads the current `mPageNo` and `mKeyword`, so callers must set both before calling.
        SearchProductByKey.RequestPara requestPara=new SearchProductByKey.RequestPara();
        requestPara.pageNo=mPageNo;
        requestPara.prodName=mKeyword;
        mPresenter.searchShelfProd(requestPara);
    }


    /**
     * 统计已选中的商品数量并更新需要上架数量UI
     */
    private void setNeetToShelfUpNum(){
        // The presenter counts the checked products in the adapter's list. This needs
        // `mProdAdapter` to exist, which is why the first call in `initFragment` comes after the
        // adapter is created.
        mCheckProdCount= mPresenter.getCheckedProdSize(mProdAdapter.getDataList());
        String remind=getString(R.string.rb_shelf_amount);
        String num=remind+mCheckProdCount+getString(R.string.rb_shelf_piece);
        // Colours the text from the end of the prefix to the end of the string. With a 4-character
        // prefix and a count of 12, the span starts at index 4 and covers "12" plus the unit text.
        SpannableStringBuilder ss= UtilsStringSpannable.setStrCorlor(num
                ,ContextCompat.getColor(mActivity,R.color.C0)
                ,remind.length(),num.length());
        mProdTotal.setText(ss);
        // Keeps the select-all button consistent with the recount on every selection change.
        checkAllState();

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        //初始化头部
        initTitleBar();
        //查询历史搜索记录
        mRbHistories = mPresenter.queryHistory();
        if(!UtilsCollections.isEmpty(mRbHistories)){
             addSearchHistoryView(mRbHistories);
            mDelHistory.setVisibility(View.VISIBLE);
            mDelHistory.setEnabled(true);
        }else{
            mDelHistory.setVisibility(View.GONE);
        }
        //实时监听搜索框内容变化
        mEtSearch.addTextChangedListener(new EditChangeListener());
        //回车监听
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query, but `true` is returned for every action,
                // so all editor actions are consumed. Resetting to page 1 makes the results
                // replace the current list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    mKeyword = mEtSearch.getText().toString().trim();
                    //将关键字存入到数据库
                    mPresenter.saveHistoryToDb(mKeyword);
                    mPageNo = 1;
                    getSearchByKeyword();
                }
                return true;
            }
        });
        // The adapter starts with no data; search results fill it later through `addRefreshData`
        // and `addLoadMoreData`.
        mProdAdapter =new KindProdAdapter(null);
        mProdRecyclerView.setCustomAdapter(mProdAdapter);
        //设置点击事件
        findViewById(R.id.btn_shelf_ok).setOnClickListener(this);
        findViewById(R.id.tv_search_label).setOnClickListener(this);
        findViewById(R.id.img_del).setOnClickListener(this);
        mDelSearch.setOnClickListener(this);
        mCheckAll.setOnClickListener(this);
        mProdRecyclerView.setPullRefreshListViewListener(mPullListListener);
        mProdRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                ProdItem item=(ProdItem) mProdAdapter.getDataList().get(position);
                if(item!=null&&item.getProductSkus()!=null){
                    // A product with more than one SKU opens the chooser dialog. Otherwise the
                    // product's check flag is toggled and mirrored onto its single SKU; an empty
                    // SKU list toggles only the product.
                    if(item.getProductSkus().size()>1){
                        showDialog(item);
                    }else{
                        //更新商品选中状态
                        item.setCheckStatue(!item.isCheckStatue());
                        if(!item.getProductSkus().isEmpty()){
                            item.getProductSkus().get(0).setCheckStatue(item.isCheckStatue());
                        }
                        mProdAdapter.notifyDataSetChanged();
                    }
                }
                // Runs for every tapped row, including a null item or one without SKUs, so the
                // count and select-all state are always re-derived.
                setNeetToShelfUpNum();
            }
        });
        if (mIsShowInput){
            UtilsInputMethod.showInputMethod(mActivity, mEtSearch);
        }
        setNeetToShelfUpNum();
    }

    /**
     * 显示可选的sku列表
     */
    private void showDialog(ProdItem prodItem) {
        mShowCurrentDataSku =prodItem;
        //clone解决selectitem被修改的问题
        List<ProductSku> cloneList=new ArrayList<>();
        for (ProductSku productSku:mShowCurrentDataSku.getProductSkus()) {
            cloneList.add(productSku.clone());
        }
        // The dialog is built once and reused. Its listeners read `mShowCurrentDataSku` and the
        // SKU adapter at click time, so they act on whichever product opened it last.
        if(mProdDialog==null) {
            mProdDialog = new Dialog(mActivity, R.style.noTitleDialog);
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_dlg_item_shelf_sku, null);
            WinRecyclerView winRecyclerView = (WinRecyclerView) contentView.findViewById(R.id.sku_recycler_view);
            winRecyclerView.setRefreshEnabled(false);
            winRecyclerView.setLoadingMoreEnable(false);
            winRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            winRecyclerView.setCustomAdapter(mSkuAdapter);
            winRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
            winRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, long id) {
                    ProductSku productSku = (ProductSku) mSkuAdapter.getDataList().get(position);
                    productSku.setCheckStatue(!productSku.isCheckStatue());
                    mSkuAdapter.notifyDataSetChanged();
                }
            });
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.cancel_btn) {
                        mProdDialog.dismiss();
                    } else if (id == R.id.confirm_btn) {

                        // The product becomes checked if at least one SKU is checked. For example,
                        // three SKUs with one checked gives a checked product; none checked
                        // unchecks it.
                        mShowCurrentDataSku.setProductSkus(mSkuAdapter.getDataList());
                        boolean sign = false;
                        for (ProductSku productSku : mShowCurrentDataSku.getProductSkus()) {
                            if (productSku.isCheckStatue()) {
                                sign = true;
                            }
                        }
                        mShowCurrentDataSku.setCheckStatue(sign);
                        mProdAdapter.notifyDataSetChanged();
                        mProdDialog.dismiss();
                        //商品列表的所有状态都会发生改变此处需要重新设置改变所有商品状态
                        setNeetToShelfUpNum();
                    }
                }
            };
            contentView.findViewById(R.id.cancel_btn).setOnClickListener(listener);
            contentView.findViewById(R.id.confirm_btn).setOnClickListener(listener);
            mProdDialog.setContentView(contentView);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = mProdDialog.getWindow();
            // Starts from the window's current attributes so only the size changes, to wrap the
            // content, with the background dimmed by half.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setDimAmount(0.5f);
            //不可点击周围空白的方式取消弹窗
            mProdDialog.setCanceledOnTouchOutside(false);
            window.setAttributes(layoutParams);
        }
        // Data is set on every show, so each opening displays fresh clones of the current
        // product's SKUs.
        mSkuAdapter.setData(cloneList);
        mProdDialog.show();
    }

    public void initTitleBar() {
        LinearLayout statusbarid = (LinearLayout) findViewById(R.id.statusbarid);
        ViewGroup.LayoutParams params = null;
        //4.4以上才有沉浸式效果,设置statusBar的高
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            statusbarid = (LinearLayout) findViewById(R.id.statusbarid);
            params = statusbarid.getLayoutParams();
            params.height = UtilsScreen.getStatusBarHeight();
            statusbarid.setLayoutParams(params);
            statusbarid.setVisibility(View.VISIBLE);
        }

        //4.4到6.0以下版本设置状态栏背景色
        if (statusbarid != null) {
            // From KitKat up to, but not including, Marshmallow, the bar area gets white blended
            // 10% toward black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
                statusbarid.setBackgroundColor(ColorUtils
                        .blendARGB(Color.WHITE, Color.BLACK, 0.1f));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both an OK result and the matching request code are required; then this screen is closed
        // too, returning past it.
        if (resultCode == Activity.RESULT_OK&&requestCode==CODE_TO_SHELF_UP) {
            NaviEngine.doJumpBack(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //清空文本框
        if (id == R.id.iv_del) {
            // Clearing the text also triggers `EditChangeListener`, which hides the keyboard and
            // the clear icon for empty text.
            mEtSearch.setText("");
            mCheckAll.setChecked(false);
            // Redraws the history tags from the database so keywords saved by recent searches
            // appear.
            if (!UtilsCollections.isEmpty(mPresenter.queryHistory())){
                addSearchHistoryView(mPresenter.queryHistory());
                mDelHistory.setEnabled(true);
            }
            if (null!= mProdAdapter.getDataList()&& mProdAdapter.getDataList().size()>0){
                mProdAdapter.getDataList().clear();
            }
            // With the list cleared, the count becomes 0 and `checkAllState` re-derives the
            // select-all button for the empty list.
            setNeetToShelfUpNum();
            //隐藏软键盘
            UtilsInputMethod.hideKeyBoard(mEtSearch.getWindowToken());
            mDelSearch.setVisibility(View.GONE);
            mProdRecyclerView.setVisibility(View.GONE);
            //显示历史搜搜索标签栏
            mHistoryLL.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        } else if (id == R.id.btn_shelf_ok) {
            // Gathers the checked SKUs across all products; nothing happens when none are checked.
            List<ProductSku> needUpToShelfProd=mPresenter.getSkuListFromDataList(mProdAdapter.getDataList());
            if(!UtilsCollections.isEmpty(needUpToShelfProd)){
                Intent intent=new Intent(mActivity,RbShelfProdEditFragment.class);
                intent.putExtra("extra_prod",(Serializable) needUpToShelfProd);
                intent.putExtra("extra_prod_count",mCheckProdCount);
                NaviEngine.doJumpForwardWithResult(mActivity,intent,CODE_TO_SHELF_UP);
            }
        } else if (id == R.id.tv_search_label) {
            NaviEngine.doJumpBack(mActivity);
        } else if (id == R.id.img_del) {
            WinDialogParam param = new WinDialogParam(21);
            param.setMsgTxt(getResources().getString(R.string.is_delete_history));
            Dialog dialog = createDialog(param.setOnOK(new Runnable() {
                @Override
                public void run() {
                    // A non-zero result from the delete removes the tags on screen; zero keeps
                    // them and shows an error toast.
                    if (mPresenter.delHistoryFromDb()!=0){
                        //删除关键字
                        mSearchHistoryFl.removeAllViews();
                    }else{
                        WinToast.show(WinBase.getApplicationContext(),getString(R.string.error_delete_history));
                    }
                }
            }));
            dialog.show();
            //改为品牌主题色
            Button right = (Button) dialog.findViewById(R.id.win_dialog_right_btn);
            // Both dialog buttons are recoloured after `show()`.
            right.setTextColor(ContextCompat.getColor(mActivity,R.color.C0));
            Button left = (Button) dialog.findViewById(R.id.win_dialog_left_btn);
            left.setTextColor(ContextCompat.getColor(mActivity,R.color.C0));
        } else if (id == R.id.rb_all_check) {
            //没搜索到商品时数据为空
            if(mProdAdapter.getItemCount()<1){
                mCheckAll.setChecked(false);
                return;
            }
            // Toggles from the stored flag because a `RadioButton` stays checked when clicked. The
            // new state is then applied to every product and everything is recounted.
            if(mCheckAllState){
                mCheckAll.setChecked(false);
            }else{
                mCheckAll.setChecked(true);
            }
            mCheckAllState=mCheckAll.isChecked();
                mProdAdapter.setAllProdCheck(mCheckAll.isChecked());
                //商品列表的所有状态都会发生改变此处需要重新设置商品数量状态
                setNeetToShelfUpNum();
        }

    }

    /**
     * 自动判断是否是全选
     */
    private void checkAllState() {
        // The presenter decides from the adapter's list whether everything is selected; the flag
        // is synced so the next select-all click toggles correctly.
        if(mPresenter.getSearchProdCheckAllState(mProdAdapter.getDataList())){
            mCheckAll.setChecked(true);
        }else{
            mCheckAll.setChecked(false);
        }
        mCheckAllState=mCheckAll.isChecked();
    }

    /**
     * 添加搜索历史到灰色背景框
     */
    private void addSearchHistoryView(List<RbHistory> list) {
        // Existing tags are removed first, so repeated calls redraw the history rather than
        // duplicating it.
        mSearchHistoryFl.removeAllViews();
        int padding =  UtilsScreen.dp2px(mActivity,16);

        for (RbHistory history : list){
            final String sName =  history.key;
            TextView tv = new TextView(mActivity);
            tv.setText(sName);
            tv.setTextColor(ContextCompat.getColor(mActivity, R.color.C11));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            tv.setBackgroundResource(R.drawable.ixlaza_bg_input_edit);
            int paddingTB =  UtilsScreen.dp2px(mActivity,10);
            tv.setPadding(paddingTB,paddingTB,paddingTB,paddingTB);

            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each tag gets 16dp top and right margins and 10dp inner padding on every side.
            params.setMargins(0, padding, padding, 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tapped tag starts a first-page search with its keyword. Unlike the
                    // keyboard path, it does not save the keyword to history.
                    mKeyword=sName;
                    mPageNo = 1;
                    mEtSearch.setText(mKeyword);
                    getSearchByKeyword();
                }
            });
            mSearchHistoryFl.addView(tv,params);
        }
    }

    @Override
    public void searchShelfProdSuccess(ProdData data) {
        //隐藏历史搜索标签栏
        mHistoryLL.setVisibility(View.GONE);
        // Page 1 replaces the list and later pages append to it; the page counter advances only
        // when items arrive.
        if(!UtilsCollections.isEmpty(data.getProdItemList())){
            mTvEmpty.setVisibility(View.GONE);
            mProdRecyclerView.setVisibility(View.VISIBLE);
            if(mPageNo==1) {
                //添加刷新的数据
               mProdAdapter.addRefreshData(data.getProdItemList());
            }else {
                //添加加载更多的数据
                mProdAdapter.addLoadMoreData(data.getProdItemList());
            }
            mPageNo++;
        }else{
            // An empty response shows the empty hint only when the response reports page 1. An
            // empty later page leaves the already-loaded items visible.
            if(data.getPageNo()==1){
                mTvEmpty.setVisibility(View.VISIBLE);
                mProdRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getNeedToShelfProdSuccess(List<ISkuItem> skuItems) {
    }

    @Override
    public void stopRefreshAndLoadMore() {
        // Both indicators are stopped, since the same request serves refresh and load more.
        mProdRecyclerView.stopLoadMore();
        mProdRecyclerView.stopRefresh();
    }

    @Override
    public void prodOperateSuccess(StoreProdOperate.RequestPara para) {
        // The toast shows the number of products in the request followed by the success text.
        WinToast.show(WinBase.getApplicationContext(),para.mProds.size()+WinBase.getApplicationContext().getString(R.string.rb_shelf_on_success));
    }

    private IPullRefreshListViewListener mPullListListener=new IPullRefreshListViewListener(){

        @Override
        public void onRefresh() {
            // A refresh restarts at page 1, so the response replaces the list.
            mPageNo=1;
            getSearchByKeyword();
        }

        @Override
        public void onLoadMore() {
            // No reset here: `mPageNo` already points at the next page after the last successful
            // load.
            getSearchByKeyword();
        }
    };


    //实时监听搜索框
    class EditChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // If the field holds only a single space, it is cleared. That re-enters this method
            // with empty text, which then hides the keyboard and the clear icon.
            if (s.length() == 1 && s.toString().equals(" ")) {

                mEtSearch.setText("");
                return;
            }
            mSearchContent = s.toString().trim();
            // Empty or whitespace-only text hides the keyboard and the clear icon; any other text
            // shows the icon.
            if (TextUtils.isEmpty(mSearchContent)) {
                //隐藏软键盘
                UtilsInputMethod.hideKeyBoard(mEtSearch.getWindowToken());
                mDelSearch.setVisibility(View.GONE);
            } else {
                mDelSearch.setVisibility(View.VISIBLE);
            }
        }
    }


}
