/*
 * Holds the name of the shelf history table.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

public class RbDbConstant {

    /*** 陈列上架历史记录数据表*/
    public static final String RB_SHELF_HISTORY ="rb_shelf_history";
}
