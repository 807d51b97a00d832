/*
 * Reads the permission configuration stored as JSON under the maplist preference key. It answers
 * two questions: which store-management entries to show, and which entry matches a tree code.
 * Every public call parses the stored JSON again, and the class keeps no state between calls.
 */
package ixlaza.zct.hsgd.wincrm.frame.utils;

import android.text.TextUtils;

import java.util.List;

import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1007Response;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

public class PermissionUtils {

    /**
     * Both callers treat a null result from here as having no data at all.
     */
    private static M1007Response getAllData() {
        String json = UtilsSharedPreferencesCommonSetting.getStringValue("maplist");
        return UtilsGson.parseJsonWithGson(json, M1007Response.class);
    }

    /**
     * 获取店铺管理首页中可显示的权限项
     *
     * @return
     */
    public static List<PermissionModel> getStoreManagerHomeData() {

        M1007Response mData = getAllData();
        List<PermissionModel> mList = null;

        if (mData != null) {
            mList = mData.getStoreManageList();
        }

        // Removes entries in place while walking by index, and i-- after each removal makes the
        // loop revisit the slot the next element shifted into. With [hidden spacer, grid],
        // removing index 0 moves grid to index 0; i drops to -1 and the loop increment brings it
        // back to 0.
        if (!UtilsCollections.isEmpty(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.equals(RetailRbConstant.VIEW_TYPE, mList.get(i).getViewType())) {
                    // 当 不显示 该 灰色距离view时， 需要删除
                    if (!mList.get(i).getPermissionShow()) {
                        mList.remove(i);
                        i--;
                    }
                } else {
                    // Entries that are not spacing rows are always kept. Only their grid items
                    // with permissionShow false are dropped, using the same index step-back.
                    List<PermissionModel> mList2 = mList.get(i).getGridItemList();
                    if (!UtilsCollections.isEmpty(mList2)) {
                        // 当 不显示 该city view时， 需要删除
                        for (int j = 0; j < mList2.size(); j++) {
                            if (!mList2.get(j).getPermissionShow()) {
                                mList2.remove(j);
                                j--;
                            }
                        }
                    }
                }
            }
        }
        // May be null when nothing is stored or the parsed data has no store-manage list.
        return mList;
    }

    /**
     * @param type     storeManage
     * @param treeCode 权限项编号
     * @return
     */
    public static PermissionModel getPermission(String type, String treeCode) {
        M1007Response mData = getAllData();
        List<PermissionModel> mList = null;

        if (mData == null) {
            return null;
        }

        // Any type other than these three list names selects the my list, including
        // PERMISSION_TYPE and FILTER_TYPE from RetailRbConstant.
        if (TextUtils.equals(type, RetailRbConstant.TAB_BAR_LIST)) {
            mList = mData.getTabBarList();
        } else if (TextUtils.equals(type, RetailRbConstant.STORE_MANAGE_LIST)) {
            mList = mData.getStoreManageList();
        } else if (TextUtils.equals(type, RetailRbConstant.ORDER_LIST)) {
            mList = mData.getOrderList();
        } else {
            mList = mData.getMyList();
        }

        if (!UtilsCollections.isEmpty(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                // Returns the first entry in list order whose tree code matches; later duplicates
                // are never reached.
                if (TextUtils.equals(treeCode, mList.get(i).getTreeCode())) {
                    return mList.get(i);
                }
            }
        }

        return null;
    }

}
