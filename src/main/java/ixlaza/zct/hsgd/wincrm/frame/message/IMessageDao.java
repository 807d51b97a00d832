/*
 * Contract for a message screen: page-numbered loading plus progress dialog display.
 */
package ixlaza.zct.hsgd.wincrm.frame.message;

public interface IMessageDao{

    void queryDatas(int pageNum);


    void showProgressDialog();

    void hideProgressDialog();
}
