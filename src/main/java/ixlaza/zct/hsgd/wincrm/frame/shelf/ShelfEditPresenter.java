/*
 * Drives the shelf editing screen. It turns item models of three kinds into StoreProdOperate.Prod
 * lists for a shelf request, checks prices, production dates and commissions before submission,
 * and sends operate and query requests through a ShelfManager. The view mImpl gets progress show
 * and hide calls and success results. On failure a toast shows the server message instead.
 * isSuitForProd may rewrite the items it checks, so anything read from those items afterwards sees
 * the rewritten child lists.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol.GetMyCommondityPojo;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol.GetMyCommondityRequestParam;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol.MyCommondityPojo;
import zct.hsgd.component.protocol.winretailrb.modle.ProductSku;
import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class ShelfEditPresenter extends WRPBasePresenter {

    /**
     * View that receives the progress dialog calls and the results of the requests below.
     */
    protected IShelfEditImpl mImpl;
    /**
     * Current user's info, left null when no user manager is available.
     */
    protected IWinUserInfo mUserInfo;
    /**
     * Page size used by getNoSetPriceProd when the caller passes 0.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Sends every network request made by this presenter.
     */
    protected ShelfManager mManager;

    public ShelfEditPresenter(IShelfEditImpl iActivity) {
        super(iActivity);
        mImpl = iActivity;
        IWinUserManager userManager =
                WinUserManagerHelper.getUserManager(WinBase.getApplicationContext());
        if (null != userManager) {
            mUserInfo = userManager.getUserInfo();
        }
        mManager = new ShelfManager();
    }

    /**
     * ISkuItem 转 Prod
     */
    public List<StoreProdOperate.Prod> getJsonArrayProd(List<ISkuItem> list) {
        // Null elements are skipped, so the result can be shorter than the input, and the list
        // itself must not be null. recommend is not set here, and this is the only overload that
        // copies prodDetail.
        List<StoreProdOperate.Prod> productShelfList = new ArrayList<>();
        for (ISkuItem item : list) {
            if (item != null) {
                StoreProdOperate.Prod prod = new StoreProdOperate.Prod();
                prod.skuCode = item.getSkuCode();
                prod.prodDetail = item.getProdDetail();
                prod.mInventory = item.getInventory();
                prod.storeProductList = item.getStoreProductItemList();
                productShelfList.add(prod);
            }
        }
        return productShelfList;
    }

    /**
     * ProductSku 转 Prod
     *
     * @param isOnShelf 是否推荐
     */
    public List<StoreProdOperate.Prod> getJsonArrayProd(List<ProductSku> list, boolean isOnShelf) {
        List<StoreProdOperate.Prod> productShelfList = new ArrayList<>();
        for (ProductSku item : list) {
            if (item != null) {
                StoreProdOperate.Prod prod = new StoreProdOperate.Prod();
                prod.skuCode = item.getSkuCode();
                prod.mInventory = item.getInventory();
                prod.storeProductList = item.getStoreProductItemList();
                // True maps to 1 and false to 0. The ProductSku's own recommend value is not read.
                if (isOnShelf) {
                    prod.recommend = 1;
                } else {
                    prod.recommend = 0;
                }
                productShelfList.add(prod);
            }
        }
        return productShelfList;
    }

    /**
     * 商品转化传参
     */
    public List<StoreProdOperate.Prod> getJsonArrayProd(MyCommondityPojo pojo) {
        List<StoreProdOperate.Prod> productShelfList = new ArrayList<>();
        // A null pojo gives an empty list, never null. Unlike the flag overload, recommend is
        // copied as is from the pojo.
        if (null != pojo) {
            StoreProdOperate.Prod prod = new StoreProdOperate.Prod();
            prod.skuCode = pojo.getSkuCode();
            prod.mInventory = pojo.getInventory();
            prod.storeProductList = pojo.getStoreProductItemList();
            prod.recommend = pojo.getRecommend();
            productShelfList.add(prod);
        }
        return productShelfList;
    }

    /**
     * 商品转化传参（含完整字段）
     *
     * @param isOnShelf 是否推荐
     */
    public List<StoreProdOperate.Prod> getJsonArrayProd(MyCommondityPojo pojo, boolean isOnShelf) {
        List<StoreProdOperate.Prod> productShelfList = new ArrayList<>();
        if (null != pojo) {
            StoreProdOperate.Prod prod = new StoreProdOperate.Prod();
            prod.skuCode = pojo.getSkuCode();
            // Overwritten below by the isOnShelf flag, so the pojo's own value never reaches the
            // request.
            prod.recommend = pojo.getRecommend();
            prod.skuImage = pojo.getSkuImage();
            prod.putawayTime = pojo.getPutawayTime();
            prod.id = pojo.getId();
            prod.prodStatus = pojo.getProdStatus();
            prod.skuName = pojo.getSkuName();
            prod.storeId = pojo.getStoreId();
            prod.skuAttributeOption = pojo.getSkuAttributeOption();
            prod.prodCode = pojo.getProdCode();

            prod.storeProductList = pojo.getStoreProductItemList();
            prod.mInventory = pojo.getInventory();
            if (isOnShelf) {
                prod.recommend = 1;
            } else {
                prod.recommend = 0;
            }
            productShelfList.add(prod);
        }
        return productShelfList;
    }

    /**
     * 上架提交判断 判断价格格式， 盈利指数是否合适
     */
    public boolean isSuitForProd(Context context, List<ISkuItem> storeProductItemList) {
        // Items are checked in list order. The first failure shows a toast and returns false.
        // Earlier items that took the flat-price branch have already been rewritten and stay that
        // way.
        for (int i = 0; i < storeProductItemList.size(); i++) {
            ISkuItem iSkuItem = storeProductItemList.get(i);
            // A production date must be unique within one item; other items may share it.
            ArrayList<String> dateList = new ArrayList<>();
            // An item with no child products, or only the one child that a flat price was wrapped
            // into (no date, not added by the user, as the editor shows it), is checked on its flat
            // sell price. If it passes, the item is rewritten in place to hold one child.
            List<MyCommondityPojo.Products> children = iSkuItem.getStoreProductItemList();
            if (UtilsCollections.isEmpty(children) || (children.size() == 1
                    && TextUtils.isEmpty(children.get(0).getProductionDate()) && !children.get(0).getIsAdd())) {
                //  如果没有商品生产
                if (TextUtils.isEmpty(iSkuItem.getSellMoney())
                        || TextUtils.equals("null", iSkuItem.getSellMoney())) {
                    WinToast.show(context,
                            context.getString(R.string.rb_prod_no_price));
                    return false;
                }
                if (TextUtils.equals("0", iSkuItem.getSellMoney())) {
                    WinToast.show(context,
                            context.getString(R.string.rb_prod_no_price));
                    return false;
                }
                // compareTo returns 1 only when the tip is strictly greater. A tip of 12 against a
                // sell money of "10" fails, while 10 against "10" passes. The sell money string
                // must parse as a decimal, or new BigDecimal throws.
                if (null != iSkuItem.getPriceTip()
                        && iSkuItem.getPriceTip()
                        .compareTo(new BigDecimal(iSkuItem.getSellMoney()))
                        == 1) {
                    // 盈利指数
                    WinToast.show(context,
                            context.getString(R.string.rb_prod_high_tip));
                    return false;
                }

                // The replacement child carries only sell money, commission and inventory. No
                // other field of the child it replaces is copied.
                List<MyCommondityPojo.Products> childList = new ArrayList<>();
                MyCommondityPojo.Products product = new MyCommondityPojo.Products();
                product.setSellMoney(new BigDecimal(iSkuItem.getSellMoney()));
                product.setCommission(iSkuItem.getPriceTip());
                product.setInventory(iSkuItem.getInventory());
                childList.add(product);
                iSkuItem.setStoreProductItemList(childList);

            } else {
                // 有子商品
                List<MyCommondityPojo.Products> childList = iSkuItem
                        .getStoreProductItemList();
                for (int j = 0; j < childList.size(); j++) {
                    MyCommondityPojo.Products products = childList.get(j);
                    String date = products.getProductionDate();
                    if (TextUtils.isEmpty(date)) {
                        WinToast.show(context, context
                                .getString(R.string.rb_prod_no_date));
                        return false;
                    } else {
                        // Dates are compared as plain strings. With children dated A, B, A, the
                        // third child fails with the same-date toast.
                        if (!UtilsCollections.isEmpty(dateList)
                                && dateList.contains(date)) {
                            WinToast.show(context, context
                                    .getString(R.string.rb_prod_date_same));
                            return false;
                        } else {
                            dateList.add(date);
                        }
                    }
                    // compareTo ignores scale, so both 0 and 0.00 count as a zero price.
                    if (null == products.getSellMoney()
                            || new BigDecimal(0).compareTo(products.getSellMoney()) == 0) {
                        // 其中一个商品价格为空或为0, 返回失败
                        WinToast.show(context, context
                                .getString(R.string.rb_prod_no_price));
                        return false;
                    }

                    // Same strictly-greater rule as the flat branch, applied here to each child's
                    // commission against its own sell money.
                    if (null != products.getCommission()
                            && products.getCommission().compareTo(products.getSellMoney())
                            == 1) {
                        WinToast.show(context, context
                                .getString(R.string.rb_prod_high_tip));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void operateShelfProd(final StoreProdOperate.RequestPara para) {
        // Progress is shown before the request is sent, and onDone hides it again.
        if (null != mImpl) {
            mImpl.showProgressDialog();
        }
        mManager.operateShelfProd(para, getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData data) {
                if (null != mImpl) {
                    // The same para is handed back so the view can tell which operation finished.
                    mImpl.prodOperateSuccess(para);
                }
            }

            @Override
            public void onFailure(RBResponseData data) {
                // On failure only a toast with the server message is shown. The view gets no call
                // beyond hiding progress in onDone.
                WinToast.show(WinBase.getApplicationContext(), data.getMessage());
            }

            @Override
            public void onDone() {
                if (null != mImpl) {
                    mImpl.hideProgressDialog();
                }
                removeStrongReference(this);
            }
        }));
    }

    public void getNoSetPriceProd(final int requestPageSize) {
        mImpl.showProgressDialog();
        GetMyCommondityRequestParam param = new WinGetMyCommondityProtocol.GetMyCommondityRequestParam();
        param.orderBy = 0;
        param.descAsc = 1;
        // A page size of 0 means use PAGE_SIZE: 0 gives 20, and 50 gives 50. Only page 1 is ever
        // fetched.
        if (0 != requestPageSize) {
            param.pageSize = requestPageSize;
        } else {
            param.pageSize = PAGE_SIZE;
        }
        param.pageNo = 1;
        // The filter and sort values are fixed here. The caller chooses only the page size.
        param.prodStatus = new ArrayList<>();
        param.priceStatus = 0;
        param.prodStatus.add(1);
        mManager.myStoreProdManager(param, getWRP(
                new IRBProtocolCallback<GetMyCommondityPojo>() {
                    @Override
                    public void onSuccessful(RBResponseData<GetMyCommondityPojo> response) {
                        if (response != null && response.getData() != null) {
                            List<MyCommondityPojo> dataList = response.getData().getDataList();
                            // MyCommondityPojo items are ISkuItem, so they are copied into a
                            // List<ISkuItem> for the view. With no data in the response, nothing
                            // is passed to the view.
                            List<ISkuItem> list = new ArrayList<>(dataList.size());
                            list.addAll(dataList);
                            mImpl.getNeedToShelfProdSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(RBResponseData error) {
                        WinToast.show(WinBase.getApplicationContext(), error.getMessage());
                    }

                    @Override
                    public void onDone() {
                        mImpl.hideProgressDialog();
                        removeStrongReference(this);
                    }
                }));
    }
}
