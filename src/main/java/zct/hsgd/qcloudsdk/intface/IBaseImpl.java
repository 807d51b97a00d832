/*
 * Shared callback pair where onError carries a message and onReqComplete signals that a request
 * has finished.
 */
package zct.hsgd.qcloudsdk.intface;

public interface IBaseImpl {

    void onError(String msg);

    void onReqComplete();

}
