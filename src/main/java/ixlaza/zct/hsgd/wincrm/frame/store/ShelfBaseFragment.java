/*
 * Base for product list screens filtered by one shelf state, loading pages of the user's products
 * into a pull-to-refresh recycler view. Subclasses supply the state through getProdState and
 * receive each successful page in updatelist. Pull refresh requests page 1 and load-more requests
 * mPageNo + 1. The presenter is created in onCreate and released in onDestroy. Nothing in this
 * class changes mPageNo, so subclasses must advance it after a page loads for load-more to move
 * forward.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.shelf.IShelfEditImpl;
import ixlaza.zct.hsgd.wincrm.frame.shelf.ShelfEditPresenter;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * @desc 我的商品管理 上下架管理基类
 */

 public abstract class ShelfBaseFragment extends WinResBaseFragment implements IShelfEditImpl {
     protected WinRecyclerView mRecyclerview;
     protected ShelfEditPresenter mPresenter;
     /**
      * Last loaded page, starting at 1; load-more asks for the page after it.
      */
     protected int mPageNo = 1;
     private View mProdManagerEmpty;
     /**
      * Set from outside through setNeedToRefresh; this class only stores it.
      */
     protected boolean mIsNeedToRefresh;
     /**
      * Deletion listener, only stored and handed out here.
      */
     private IDelProdListener mDelProdListener;

     protected interface IDelProdListener {
         void delProd(int prodId);
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         mPresenter = new ShelfEditPresenter(this);
     }

     @Override
     public void onDestroy() {
         mPresenter.onDestroy();
         super.onDestroy();
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         setContentView(R.layout.ixlaza_frgt_gm_shelf_list);
         mRecyclerview = (WinRecyclerView) findViewById(R.id.id_gm_shelf);
         mProdManagerEmpty = findViewById(R.id.prod_manager_empty);
         return super.onCreateView(inflater, container, savedInstanceState);
     }

     @Override
     protected void initFragment() {
         super.initFragment();
         LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
         mRecyclerview.setLayoutManager(layoutManager);
         mRecyclerview.setPullRefreshListViewListener(mPullRefreshListViewListener);
         mRecyclerview.setRefushTimeVisibility(View.GONE);
         // Both loading indicators are stopped so the list starts idle.
         mRecyclerview.stopLoadMore();
         mRecyclerview.stopRefresh();
     }

     protected void judgeIfShowEmpty() {
         // A missing adapter counts as empty: the empty view is shown and the list hidden.
         if (mRecyclerview.getAdapter() != null && mRecyclerview.getAdapter().getItemCount() > 0) {
             mRecyclerview.setVisibility(View.VISIBLE);
             mProdManagerEmpty.setVisibility(View.GONE);
         } else {
             mRecyclerview.setVisibility(View.GONE);
             mProdManagerEmpty.setVisibility(View.VISIBLE);
         }
     }

     abstract int getProdState();


     public void setDelProdListener(IDelProdListener delProdListener) {
         mDelProdListener = delProdListener;
     }

     public IDelProdListener getDelProdListener() {
         return mDelProdListener;
     }

     // 需要刷新
     public void setNeedToRefresh(boolean is) {
         mIsNeedToRefresh = is;
     }


     private IPullRefreshListViewListener mPullRefreshListViewListener = new IPullRefreshListViewListener() {
         @Override
         public void onRefresh() {
             getMyCommondityList(1);
         }

         @Override
         public void onLoadMore() {
             getMyCommondityList(mPageNo + 1);
         }

     };

     protected void getMyCommondityList(final int pageNo) {
         showProgressDialog();
         WinGetMyCommondityProtocol.GetMyCommondityRequestParam param = new WinGetMyCommondityProtocol.GetMyCommondityRequestParam();
         // Each request asks for 20 items and filters on the single status from getProdState; the
         // other numeric fields are sent as fixed values.
         param.orderBy = 0;
         param.descAsc = 1;
         param.pageSize = 20;
         param.pageNo = pageNo;
         param.recommend = 2;
         param.prodStatus = new ArrayList<>();
         param.priceStatus = 2;
         param.prodStatus.add(getProdState());
         WinGetMyCommondityProtocol protocol = new WinGetMyCommondityProtocol(param);
         protocol.setCallback(getWRP(new IRBProtocolCallback<WinGetMyCommondityProtocol.GetMyCommondityPojo>() {

             @Override
             public void onSuccessful(RBResponseData<WinGetMyCommondityProtocol.GetMyCommondityPojo> bean) {
                 updatelist(bean);
             }

             @Override
             public void onFailure(RBResponseData bean) {
                 // On failure the server's message is shown using the application context.
                 WinToast.show(WinBase.getApplicationContext(), bean.getMessage());
             }

             @Override
             public void onDone() {
                 // Hides progress, stops both indicators and calls removeStrongReference on this
                 // callback, which pairs with the getWRP wrapping above.
                 hideProgressDialog();
                 mRecyclerview.stopLoadMore();
                 mRecyclerview.stopRefresh();
                 removeStrongReference(this);
             }
         }));
         protocol.sendRequest();
     }

     /**
      * Receives each successful page response; the subclass decides how to merge it into its
      * adapter.
      */
     abstract void updatelist(final RBResponseData<WinGetMyCommondityProtocol.GetMyCommondityPojo> bean);

     /**
      * Hooks for removing or replacing a single item in the subclass's adapter.
      */
     abstract void removeItemFromAdapter(WinGetMyCommondityProtocol.MyCommondityPojo item);

     abstract void editItemFromAdapter(WinGetMyCommondityProtocol.MyCommondityPojo item);
 }
