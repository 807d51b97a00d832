/*
 * Fetches the topic list for a tag through QcloudProtocolManager and reports it to the ITopicImpl
 * view. The callback wiring matches the special-effect presenter: onReqComplete always comes
 * first, then success data or an error sub-message. onDone passes the callback to
 * removeStrongReference.
 */
package zct.hsgd.qcloudsdk.activity.presenter;

import java.util.List;

import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.qcloudsdk.intface.ITopicImpl;
import zct.hsgd.qcloudsdk.manager.QcloudProtocolManager;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class VodTopicPresenter extends WRPBasePresenter {

    private QcloudProtocolManager mQcloudTvManager;
    private ITopicImpl mTopicImpl;

    public VodTopicPresenter(ITopicImpl impl) {
        super(impl);
        this.mTopicImpl = impl;
        mQcloudTvManager = new QcloudProtocolManager();
    }

    /**
     * 获取话题列表
     */
    public void getTopicList(String tag) {
        IProtocolCallback<List<TopicPojo>> topicCallback = new IProtocolCallback<List<TopicPojo>>() {

            @Override
            public void onSuccessful(ResponseData<List<TopicPojo>> result) {
                mTopicImpl.onReqComplete();
                // Only a null response is filtered, so onGetTopicSucess can receive a null or
                // empty list and has to cope with both.
                if (result != null) {
                    mTopicImpl.onGetTopicSucess(result.getData());
                }

            }

            @Override
            public void onFailure(ResponseData responseData) {
                mTopicImpl.onReqComplete();
                mTopicImpl.onError(responseData.getSubMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        };
        // The tag is passed through unchanged, together with the fixed second argument "0".
        mQcloudTvManager.getTopicList(tag, "0", getWRP(topicCallback));
    }

}
