/*
 * Collects the fields of a 704 cart change through setters and writes them into a request body in
 * addArgs, which only reflects setters called before it. Products come from two lists: ProdInfo
 * lines given to the first constructor and ProdReq lines given to setProdInfos. addArgs emits both
 * into one prodInfos array, with the ProdInfo lines first. Scalar fields left unset are dropped
 * from the body, because org.json's put removes a key whose value is null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.ProdReq;

/**
 * A cart change (704): opType "1" sets each product's count (0 removes it), "2" removes the
 * products; the products with their dealer; the pre-order being edited, if any.
 */
public class M704Request {
    /**
     * Filled only by the list constructor; each line is sent with brandCode, realDealerId, sonProd
     * and promotionActivityProdId keys.
     */
    private List<ProdInfo> mProdInfos;
    /**
     * Filled only by setProdInfos; each line is sent with brandId, prodType and isChoose keys
     * instead.
     */
    private List<ProdReq> mProdReqs;
    private String mOpType;
    private String mIsShow;
    private String mCarType;
    private String mCustId;
    private String mLat;
    private String mLon;
    private String mPreOrderNo;
    private String mProxiedStoreCustomerId;
    private String mFilterDealerId;
    private String mTaskId;
    private String mDriverCustomerId;

    public M704Request(List<ProdInfo> prodInfos) {
        mProdInfos = prodInfos;
    }

    /**
     * A cart change whose products are set as ProdReq lines (setProdInfos).
     */
    public M704Request() {
    }

    /**
     * Stores the ProdReq lines; getProdInfos returns only the constructor's ProdInfo list, never
     * these.
     */
    public void setProdInfos(List<ProdReq> prodReqs) {
        mProdReqs = prodReqs;
    }

    public List<ProdInfo> getProdInfos() {
        return mProdInfos;
    }

    public void setOpType(String opType) {
        mOpType = opType;
    }

    public void setIsShow(String isShow) {
        mIsShow = isShow;
    }

    public void setCarType(String carType) {
        mCarType = carType;
    }

    public void setCustId(String custId) {
        mCustId = custId;
    }

    public void setmLat(String lat) {
        mLat = lat;
    }

    public void setmLon(String lon) {
        mLon = lon;
    }

    public void setPreOrderNo(String preOrderNo) {
        mPreOrderNo = preOrderNo;
    }

    public void setProxiedStoreCustomerId(String proxiedStoreCustomerId) {
        mProxiedStoreCustomerId = proxiedStoreCustomerId;
    }

    public void setFilterDealerId(String filterDealerId) {
        mFilterDealerId = filterDealerId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public void setDriverCustomerId(String driverCustomerId) {
        mDriverCustomerId = driverCustomerId;
    }

    public void addArgs(JSONObject content) throws JSONException {
        // Stays empty when neither list is set, so prodInfos is still sent, as an empty array.
        JSONArray prods = new JSONArray();
        if (mProdInfos != null) {
            for (ProdInfo info : mProdInfos) {
                JSONObject prod = new JSONObject();
                prod.put("prodId", info.getProdId());
                prod.put("prodCode", info.getProdCode());
                prod.put("brandCode", info.getBrandCode());
                prod.put("carId", info.getCarId());
                // The ProdInfo dealer goes out under dealerId and its real dealer under
                // realDealerId, so a line can name two dealers.
                prod.put("dealerId", info.getDealId());
                prod.put("realDealerId", info.getRealDealerId());
                prod.put("sonProd", info.getSonProd());
                prod.put("promotionActivityProdId", info.getPromotionActivityProdId());
                prod.put("prodNum", info.getProdNum());
                prods.put(prod);
            }
        }
        if (mProdReqs != null) {
            for (ProdReq req : mProdReqs) {
                JSONObject prod = new JSONObject();
                prod.put("prodId", req.getProdId());
                prod.put("prodCode", req.getProdCode());
                prod.put("brandId", req.getBrandId());
                prod.put("carId", req.getCarId());
                // Here the owner id fills dealerId, so both kinds of line share that key even
                // though they read different getters.
                prod.put("dealerId", req.getOwnerId());
                prod.put("prodType", req.getProdType());
                prod.put("prodNum", req.getProdNum());
                prod.put("isChoose", req.getIsChoose());
                prods.put(prod);
            }
        }
        content.put("prodInfos", prods);
        // From here on, each field still null is left out of content rather than sent as a JSON
        // null, because put with null removes the key.
        content.put("opType", mOpType);
        content.put("isShow", mIsShow);
        content.put("carType", mCarType);
        content.put("custId", mCustId);
        content.put("lat", mLat);
        content.put("lon", mLon);
        content.put("preOrderNo", mPreOrderNo);
        content.put("proxiedStoreCustomerId", mProxiedStoreCustomerId);
        content.put("filterDealerId", mFilterDealerId);
        content.put("taskId", mTaskId);
        content.put("driverCustomerId", mDriverCustomerId);
    }
}
