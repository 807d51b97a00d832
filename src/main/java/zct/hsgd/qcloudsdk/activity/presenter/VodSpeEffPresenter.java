/*
 * Asks the shared QcloudProtocolManager for the special-effect list and forwards the outcome to
 * the VideoEffectImpl view given to the constructor. The view always gets onReqComplete first,
 * then either onEffectSuccess or onError. The callback goes through getWRP before the request, and
 * onDone later passes it to removeStrongReference.
 */
package zct.hsgd.qcloudsdk.activity.presenter;

import java.util.List;

import zct.hsgd.component.protocol.huitv.model.SpecialEffectPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.qcloudsdk.intface.VideoEffectImpl;
import zct.hsgd.qcloudsdk.manager.QcloudProtocolManager;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class VodSpeEffPresenter extends WRPBasePresenter {

    private QcloudProtocolManager mQcloudTvManager;
    private VideoEffectImpl mEffIml;

    public VodSpeEffPresenter(VideoEffectImpl impl) {
        super(impl);
        mEffIml = impl;
        mQcloudTvManager = new QcloudProtocolManager();
    }

    /**
     * 获取特效列表
     */
    public void getVodSpeEff() {
        // The anonymous callback refers back to mEffIml, so each call to getVodSpeEff builds a
        // fresh callback for that single request.
        IProtocolCallback<List<SpecialEffectPojo>> effCallback = new IProtocolCallback<List<SpecialEffectPojo>>() {

            @Override
            public void onSuccessful(ResponseData<List<SpecialEffectPojo>> result) {
                mEffIml.onReqComplete();
                // A null response or an empty list only ends the loading state, and
                // onEffectSuccess is not called.
                if (result != null && !UtilsCollections.isEmpty(result.getData())) {
                    mEffIml.onEffectSuccess(result.getData());
                }

            }

            @Override
            public void onFailure(ResponseData responseData) {
                mEffIml.onReqComplete();
                // Unlike onSuccessful, this reads responseData without a null check.
                mEffIml.onError(responseData.getSubMessage());
            }

            @Override
            public void onDone() {
                // Runs after success or failure and hands this same callback to
                // removeStrongReference, pairing with the getWRP call below.
                removeStrongReference(this);
            }
        };
        mQcloudTvManager.getSpecialEffect(getWRP(effCallback));
    }

}
