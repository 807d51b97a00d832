/*
 * Search screen for shelf products. A keyword from ShelfSearchView triggers product queries
 * through ShelfGoodsManagerPresent, and its callbacks fill mDataList, which ShelfGoodsListAdapter
 * shows while the list, empty and reload views are toggled. The "type_shelf" extra decides whether
 * the control button puts checked items up (0) or down (1). The "type_goods" extra decides paging
 * (type 2 pages from 1, others use page 0) and whether move-to-warehouse is offered. The adapter's
 * checked list drives the bulk actions, and each success reloads through refreshOrLoadMore. Edit
 * screens open for result with UPDATE_CODE and reload on return. mPageNo and mIsLoadmore together
 * decide whether a response replaces rows or appends them.
 */
package zct.hsgd.shelfmanagement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.adapter.ShelfGoodsListAdapter;
import zct.hsgd.shelfmanagement.impl.IGoodsListImpl;
import zct.hsgd.shelfmanagement.impl.IGoodsManagerImpl;
import zct.hsgd.shelfmanagement.presenter.ShelfGoodsManagerPresent;
import zct.hsgd.shelfmanagement.view.ShelfSearchView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/*
* 搜索商品界面
* */
public class ShelfSearchGoodsFragment extends WinResBaseFragment implements IGoodsManagerImpl, IGoodsListImpl, View.OnClickListener, ShelfSearchView.IDoneSearchListener {
  private static final int UPDATE_CODE = 209;//修改商品界面做返回
  private ShelfGoodsListAdapter mAdapter;//列表的adapter
  private ShelfSearchView mSearchView;//搜索条
  private ShelfGoodsManagerPresent mPresent;//逻辑层的调用
  private WinRecyclerView mListView;//多列表
  private View mHeaderView;//Header的视图
  private View mFooterView;//Footer的视图
  private Button mControlBtn;//上下架按钮
  private Button mMoveBtn;//移入仓库
  private LinearLayout mEmptyLL;//空视图
  private LinearLayout mReloadLL;//错误视图
  private Button mReloadBtn;//重新加载
  private List<ProductItem> mDataList;//商品的数据集
  private int mTypeShelf;//上下架
  private int mTypeGoods;//商品类型
  private String mKeyword;//关键词
  private String mDealerId;//传递的经销商id
  private int mPageNo;//页码
  private Float mPricePercent = 0.0f;//折扣
  private boolean mIsUpper = false;//标注上架或下架
  private boolean mIsLoadmore = false;//标记是不是加载更多 请求接口
  private boolean mIsRrefresh = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setContentView(R.layout.shelf_frgt_search_goods);

    mListView = (WinRecyclerView) findViewById(R.id.recyclerview);
    // Pull-to-refresh is off, and onRefresh below does nothing; only load-more is used.
    mListView.setPullRefreshEnable(false);
    mControlBtn = (Button) findViewById(R.id.btn_control);
    mEmptyLL = (LinearLayout) findViewById(R.id.ll_no_order);
    mReloadLL = (LinearLayout) findViewById(R.id.ll_reload);
    mReloadBtn = (Button) findViewById(R.id.btn_reload);
    mMoveBtn = (Button) findViewById(R.id.btn_move);
    mFooterView = inflater.inflate(R.layout.shelf_wgt_goods_list_footer, null);
    mHeaderView = inflater.inflate(R.layout.shelf_wgt_goods_list_footer, null);
    mPresent = new ShelfGoodsManagerPresent(this);

    mControlBtn.setOnClickListener(this);
    mReloadBtn.setOnClickListener(this);
    mMoveBtn.setOnClickListener(this);

    mSearchView = new ShelfSearchView(mActivity, true);
    mSearchView.lsetDoneSearchListener(this);
    mSearchView.showSoftInput();
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected void initFragment() {
    super.initFragment();
    // If the extras are missing, both types stay 0, which the next check treats as the put-up
    // (upper) mode.
    Bundle bundle = getIntent().getExtras();
    if (null != bundle) {
      mTypeShelf = bundle.getInt("type_shelf");
      mTypeGoods = bundle.getInt("type_goods");
    }
//上下架的状态
    if (mTypeShelf == 1) {
      mIsUpper = false;
      mControlBtn.setText(getResources().getString(R.string.shelf_lower));
    } else if (mTypeShelf == 0) {
      mIsUpper = true;
      mControlBtn.setText(getResources().getString(R.string.shelf_upper));
    }
    mDataList = new ArrayList<>();
    mAdapter = new ShelfGoodsListAdapter(mActivity, mDataList, this, mTypeShelf);
    mAdapter.setGoodType(mTypeGoods);
    mAdapter.setHeaderView(mHeaderView);
    mAdapter.setFooterView(mFooterView);
    mListView.setAdapter(mAdapter);
    // 默认请求第一页数据
    if (mTypeGoods == 2) {
      mPageNo = 1;
      mListView.setPullLoadEnable(true);
    } else {
      mListView.setPullLoadEnable(false);
    }
    mListView.setPullRefreshListViewListener(new IPullRefreshListViewListener() {
      @Override
      public void onRefresh() {
      }

      @Override
      public void onLoadMore() {
        // Setting the flag makes refreshOrLoadMore keep the page number that the last success
        // already advanced.
        mIsLoadmore = true;
        refreshOrLoadMore();
      }
    });

    if (mIsUpper && mTypeGoods == 1) {//只有上架状态下，已有商品才有移入仓库按钮
      mMoveBtn.setVisibility(View.VISIBLE);
    } else {
      mMoveBtn.setVisibility(View.GONE);
    }
  }

  /**
   * Type 2 resets to page 1 unless loading more, so it keeps the advanced mPageNo; other types
   * always ask for page 0. Example: after page 1 returned 20 rows, mPageNo is 2, so load-more asks
   * for page 2. Nothing is requested until a keyword exists, so calls made before the first search
   * do nothing.
   */
  private void refreshOrLoadMore() {
    if (mTypeGoods == 2) {
      if (!mIsLoadmore) {
        mPageNo = 1;
      }
    } else {
      mPageNo = 0;
    }
    if (!TextUtils.isEmpty(mKeyword)) {
      mPresent.getProdList(mTypeShelf, mTypeGoods, mKeyword, mPageNo);
    }
  }

  @Override
  public void onInitTitleBar() {
    super.onInitTitleBar();
    // The title bar's content is replaced by the search bar.
    mTitleBarView.replaceView(mSearchView);
  }

  @Override
  public void onClick(View v) {
    if (v == mControlBtn) {
      // Only checked items with a non-empty id are sent; if none qualify, a toast is shown and no
      // dialog opens.
      final List<String> sProdList = new ArrayList<>();
      List<ProductItem> checkList = mAdapter.getAllCheckedProd();
      for (ProductItem item : checkList) {
        if (!TextUtils.isEmpty(item.getProdId())) {
          sProdList.add(item.getProdId());
        }
      }
      if (sProdList.size() < 1) {
        WinToast.show(mActivity, getResources().getString(R.string.shelf_no_prod));
      } else {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            String msg = mIsUpper ?
                    getString(R.string.shelf_sure_to_shelves_upper) : getString(R.string.shelf_sure_to_shelves_down);
            createDialog(new WinDialogParam(21)
                    .setmMsgViewGravity(Gravity.CENTER)
                    .setMsgTxt(msg)
                    .setOnOK(new Runnable() {
                      @Override
                      public void run() {
                        if (!mIsUpper) {//下架
                          // The presenter gets 2 to put items down and 1 to put them up.
                          mPresent.controlProd(2, sProdList);
                        } else {//上架
                          mPresent.controlProd(1, sProdList);
                        }
                      }
                    }
                    )
            ).show();

          }
        });

      }
    } else if (v == mReloadBtn) {
      // Same page reset as refreshOrLoadMore, but mIsLoadmore is left unchanged.
      if (mTypeGoods == 2) {
        mPageNo = 1;
      } else {
        mPageNo = 0;
      }
      if (!TextUtils.isEmpty(mKeyword)) {
        mPresent.getProdList(mTypeShelf, mTypeGoods, mKeyword, mPageNo);
      }
    } else if (v == mMoveBtn) {
      if (UtilsCollections.isEmpty(mAdapter.getAllCheckedProd())) {
        WinToast.show(WinBase.getApplicationContext(), getString(R.string.shelf_no_prod));
      } else {
        // 移入仓库提示框消息
        final String sMsg = getString(R.string.shelf_dialog_remove);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            createDialog(new WinDialogParam(21)
                    .setmMsgViewGravity(Gravity.CENTER)
                    .setMsgTxt(sMsg)
                    .setOnOK(new Runnable() {
                               @Override
                               public void run() {
                                 // The checked list is read when OK is pressed, not when the
                                 // dialog opened.
                                 mPresent.prodWarehouse(mAdapter.getAllCheckedProd());
                               }
                             }
                    )
            ).show();
          }
        });
      }
    }
  }

  @Override
  public void editGoods(ProductItem item) {
    // Lightning-buy (type 2) goods in put-up mode are edited through the add-product screen, found
    // by barcode; all other cases use the info editor with the discount and goods type.
    if (mIsUpper && mTypeGoods == 2) {//编辑闪电购商品跳转到新增商品
      Intent intent = new Intent(mActivity, ShelfAddProdFragment.class);
      intent.putExtra("dealerId", mDealerId);
      intent.putExtra("scan", item.getProdBarCode());
      NaviEngine.doJumpForwardWithResult(mActivity, intent, UPDATE_CODE);
    } else {
      Intent intent = new Intent(mActivity, ShelfEditeProdInfoFragment.class);
      intent.putExtra("dealerId", mDealerId);
      intent.putExtra("reProductType", mTypeGoods);//修改商品时传递
      intent.putExtra("pricePercent", mPricePercent);//修改商品时传递
      intent.putExtra("prod_item", item);
      NaviEngine.doJumpForwardWithResult(mActivity, intent, UPDATE_CODE);
    }
  }

  @Override
  public void addGoods(List<ProductItem> prodList) {
    // Called with the adapter's checked items; the count is appended to both labels, e.g. 3
    // checked gives "label(3)". A null or empty list restores the plain labels.
    String moveText = getString(R.string.shelf_move_warehouse);
    String controlText = "";
    if (!mIsUpper) {
      controlText = getResources().getString(R.string.shelf_lower);
    } else {
      controlText = getResources().getString(R.string.shelf_upper);
    }
    if (null != prodList && prodList.size() > 0) {
      controlText += ("(" + prodList.size() + ")");
      moveText += ("(" + prodList.size() + ")");
    }
    mControlBtn.setText(controlText);
    mMoveBtn.setText(moveText);
  }

  @Override
  public void groupChecked(int pos) {
  }

  @Override
  public void deleteGoods(final ProductItem item) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        createDialog(new WinDialogParam(21)
                .setmMsgViewGravity(Gravity.CENTER)
                .setMsgTxt(getString(R.string.shelf_sure_to_shelves_delete))
                .setOnOK(new Runnable() {
                  @Override
                  public void run() {
                    // Cleared so that the reload after deletion starts from the first page.
                    mIsLoadmore = false;
                    mPresent.deleteProd(item);
                  }
                })
        ).show();
      }
    });
  }


  @Override
  public void getBrandProdListSuccess(int pageNo, int amount, M701Response m701, boolean isShowFirstProd) {
    mListView.stopRefresh();
    mListView.stopLoadMore();
    // A pageNo of 0 from non-paged queries leaves mPageNo unchanged.
    if (pageNo != 0) {
      mPageNo = pageNo;
    }
    if (null != m701) {//保存折扣方案
      // Each response overwrites the dealer id and discount that the edit screens later receive.
      mDealerId = m701.getDealerId();
      mPricePercent = m701.getPricePercent();
    }
    if (null != m701 && null != m701.getProducts() && !m701.getProducts().isEmpty()) {
      mListView.setVisibility(View.VISIBLE);
      mEmptyLL.setVisibility(View.GONE);
      mReloadLL.setVisibility(View.GONE);
      mControlBtn.setVisibility(View.VISIBLE);
      if (mIsUpper && mTypeGoods == 1) {
        mMoveBtn.setVisibility(View.VISIBLE);
      }
      if (mIsRrefresh) {
        mDataList.clear();
        mAdapter.getAllCheckedProd().clear();
        mAdapter.notifyDataSetChanged();
        mIsRrefresh = false;
      }
      // Page 0 or 1 replaces the rows; higher pages append to them.
      if (mPageNo == 1 || mPageNo == 0) {
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
      }

      mDataList.addAll(m701.getProducts());

      List<ProductItem> tempList = new ArrayList<>();
      // Checked items still present in the new rows are marked checked again, and checked items no
      // longer present are dropped from the selection. Example: checked ids A and C, new rows A
      // and B: A is re-marked and C is removed.
      if (!UtilsCollections.isEmpty(mAdapter.getAllCheckedProd())) {
        for (ProductItem item : mAdapter.getAllCheckedProd()) {
          boolean isExit = false;
          for (int index = 0; index < mDataList.size(); index++) {
            if (item.getProdId().equals(mDataList.get(index).getProdId())) {
              mDataList.get(index).setProdIsCheck(true);
              isExit = true;
            }
          }
          if (!isExit) {//不存在了--需要删除已选择的item
            tempList.add(item);
          }
        }
        if (!UtilsCollections.isEmpty(tempList)) {
          mAdapter.getAllCheckedProd().removeAll(tempList);
        }
      }
      mAdapter.setData(mDataList);
    } else if (!mIsLoadmore || mDataList.isEmpty()) {
      mListView.setVisibility(View.GONE);
      mReloadLL.setVisibility(View.GONE);
      mEmptyLL.setVisibility(View.VISIBLE);
      mControlBtn.setVisibility(View.INVISIBLE);
      mMoveBtn.setVisibility(View.INVISIBLE);
    }
    if (mTypeGoods == 1 || mTypeGoods == 3) {
      mListView.setPullLoadEnable(false);
    } else if (mTypeGoods == 2) {
      // mDataList holds every loaded row, so a full set of 20 per page means more may exist.
      // Example: pageNo 2 with 40 rows enables load-more and moves mPageNo to 3; 35 rows disables
      // it.
      if (mDataList.size() < pageNo * 20) {
        mListView.setPullLoadEnable(false);
      } else {
        mListView.setPullLoadEnable(true);
        mPageNo++;
      }
    } else {//普通商品
      // Types other than 1, 2 and 3 always enable load-more and advance the page.
      mListView.setPullLoadEnable(true);
      mPageNo++;
    }
  }

  @Override
  public void getBrandProdListError(int pageNo, int errorCode, int errorNo, String errorMsg) {
    mListView.stopRefresh();
    mListView.stopLoadMore();
    // After an error, type 2 paging restarts at page 1, and the reload view replaces the list.
    if (mTypeGoods == 2) {
      mPageNo = 1;
    }
    mListView.setVisibility(View.GONE);
    mReloadLL.setVisibility(View.VISIBLE);
    mEmptyLL.setVisibility(View.GONE);
    mControlBtn.setVisibility(View.INVISIBLE);
    mMoveBtn.setVisibility(View.INVISIBLE);
  }

  @Override
  public void getBrandListSuccess(M758Response brandList) {
  }

  @Override
  public void getBrandListError() {
  }


  @Override
  public void controlProdListSuccess() {//修改商品状态--包括上架 下架
    mIsLoadmore = false;
    // When exactly one item was put up, its editor opens flagged as newly put up, and the reload
    // happens in onActivityResult on return. Otherwise the list reloads at once.
    if (mIsUpper) {//只上架一个商品时 跳到编辑商品界面
      if (mAdapter.getAllCheckedProd().size() == 1) {
        Intent intent = new Intent(mActivity, ShelfEditeProdInfoFragment.class);
        ProductItem item = mAdapter.getAllCheckedProd().get(0);
        intent.putExtra("dealerId", mDealerId);
        intent.putExtra("pricePercent", mPricePercent);//修改商品时传递
        intent.putExtra("prod_item", item);
        intent.putExtra("reProductType", mTypeGoods);//修改商品时传递
        intent.putExtra("new_shelves_up_prod", true);//商品是新上架的
        NaviEngine.doJumpForwardWithResult(mActivity, intent, UPDATE_CODE);
        mAdapter.getAllCheckedProd().clear();
      } else {
        refreshOrLoadMore();
        mAdapter.getAllCheckedProd().clear();
      }


    } else {
      refreshOrLoadMore();
      mAdapter.getAllCheckedProd().clear();
    }
    // The selection was cleared above, so the labels lose their counts.
    String controlText = "";
    if (!mIsUpper) {
      controlText = getResources().getString(R.string.shelf_lower);
    } else {
      controlText = getResources().getString(R.string.shelf_upper);
    }
    mControlBtn.setText(controlText);
    mMoveBtn.setText(getString(R.string.shelf_move_warehouse));
  }

  @Override
  public void deleteProdSuccess(ProductItem prod) {
    mIsLoadmore = false;
    refreshOrLoadMore();
  }

  @Override
  public void productWareHouseSucc() {//直接刷新界面
    mIsLoadmore = false;
    refreshOrLoadMore();
    mAdapter.getAllCheckedProd().clear();
    String controlText = "";
    if (!mIsUpper) {
      controlText = getResources().getString(R.string.shelf_lower);
    } else {
      controlText = getResources().getString(R.string.shelf_upper);
    }
    mControlBtn.setText(controlText);
    mMoveBtn.setText(getString(R.string.shelf_move_warehouse));
  }

  @Override
  public void imeDoneSearch(String sKeyWord) {
    // An empty keyword is ignored, and the previous keyword stays in effect.
    if (!TextUtils.isEmpty(sKeyWord)) {
      mKeyword = sKeyWord;
      mIsLoadmore = false;
      refreshOrLoadMore();//当搜索条件有值的时候，搜索商品
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == UPDATE_CODE) {
      // Any return from an edit screen, whatever the result code, reloads from the first page.
      if (mTypeGoods == 2) {
        mPageNo = 1;
      } else {
        mPageNo = 0;
      }
      mIsLoadmore = false;
      refreshOrLoadMore();
    }
  }
}
