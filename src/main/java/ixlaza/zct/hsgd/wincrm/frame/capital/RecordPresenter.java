/*
 * Fetches paged record lists for an IRecordImpl view: getRecordList sends protocol 6015 and
 * getIncomingList sends protocol 6014, both with the same page size. Each callback is wrapped
 * through getWRP. On success it passes the page data plus the requested page number to the view;
 * on failure it passes the response message. onDone releases the presenter's strong reference to
 * that callback.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6014;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6015;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.RecordResponse;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 入账和出账记录
 * 
 */
public class RecordPresenter extends WRPBasePresenter {
    private IRecordImpl mRecord;
    /**
     * Page size sent with both requests; nothing in this class changes it.
     */
    private int mPageSize = 20;

    public RecordPresenter(IRecordImpl record) {
        super(record);
        mRecord = record;
    }

    @Override
    public void onDestroy() {
        // Drops the view reference before the base teardown so the presenter stops holding the
        // view.
        mRecord = null;
        super.onDestroy();
    }

    /**
     * pageNo is final so the callback can report which page the data belongs to; for example,
     * getRecordList(3) ends in showRecordList(data, 3).
     */
    public void getRecordList(final int pageNo) {
        WinProtocol6015 mRecordList = new WinProtocol6015(pageNo, mPageSize);
        mRecordList.setCallback(getWRP(new IRBProtocolCallback<RecordResponse>() {
            @Override
            public void onSuccessful(RBResponseData<RecordResponse> data) {
                mRecord.showRecordList(data.getData(), pageNo);
            }

            @Override
            public void onFailure(RBResponseData data) {
                mRecord.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                // Final step of the request; removes the presenter's strong reference to this
                // callback.
                removeStrongReference(this);
            }

        }));
        mRecordList.sendRequest();
    }

    public void getIncomingList(final int pageNo) {
        WinProtocol6014 mIncomingList = new WinProtocol6014(pageNo, mPageSize);
        mIncomingList.setCallback(getWRP(new IRBProtocolCallback<RecordResponse>() {
            @Override
            public void onSuccessful(RBResponseData<RecordResponse> data) {
                mRecord.showRecordList(data.getData(), pageNo);
            }

            @Override
            public void onFailure(RBResponseData data) {
                mRecord.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }

        }));
        mIncomingList.sendRequest();
    }
}
