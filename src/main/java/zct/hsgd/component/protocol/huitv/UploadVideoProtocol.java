/*
 * Reports a video upload by POSTing the fields of an UploadVideoRequestPojo and reads the answer
 * as a ResponseData wrapping an UploadResultPojo. The pojo is kept from construction and copied
 * into a new JSON object each time the body is built.
 */
package zct.hsgd.component.protocol.huitv;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.UploadResultPojo;
import zct.hsgd.component.protocol.huitv.model.UploadVideoRequestPojo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Reports an uploaded video (or a failed upload) to the server, which then lists it.
 */
public class UploadVideoProtocol extends WinServiceAddressProtocolBase<UploadResultPojo> {

    /**
     * The caller's pojo is held by reference, so changes made to it before the body is built are
     * sent.
     */
    private UploadVideoRequestPojo mPojo;

    public UploadVideoProtocol(UploadVideoRequestPojo pojo) {
        mPojo = pojo;
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/video/2117/v1/uploadVideo";
    }

    @Override
    protected JsonObject getPostBody() {
        // Each key is the field name without its m prefix, with demandId taken from mDemandID.
        // retCode and descMsg go in the same body as the video data.
        JsonObject result = new JsonObject();
        result.addProperty("authorCode", mPojo.mAuthorCode);
        result.addProperty("videoName", mPojo.mVideoName);
        result.addProperty("videoDesc", mPojo.mVideoDesc);
        result.addProperty("videoImg", mPojo.mVideoImg);
        result.addProperty("demandId", mPojo.mDemandID);
        result.addProperty("videoUrl", mPojo.mVideoUrl);
        result.addProperty("videoDuration", mPojo.mVideoDuration);
        result.addProperty("retCode", mPojo.mRetCode);
        result.addProperty("descMsg", mPojo.mDescMsg);
        result.addProperty("musicId", mPojo.mMusicId);
        result.addProperty("topicId", mPojo.mTopicId);
        return result;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<UploadResultPojo>>() {
        }.getType();
    }
}
