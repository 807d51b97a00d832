/*
 * Fetches a video's detail and its comment list through QcloudProtocolManager, then opens the
 * comment screen for a result with both as intent extras. It checks three things: a comment and a
 * reply show, a typed comment appears and is stored on the server under video "1", and going back
 * returns RESULT_OK with a count and the full list. The two requests and the screen share only the
 * holder array and list that the callbacks fill. These are read after host.settle(), so both
 * answers are expected by then.
 */
package zct.hsgd.qcloudsdk;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.GetCommentProtocol;
import zct.hsgd.component.protocol.huitv.VideoDetailProtocol;
import zct.hsgd.component.protocol.huitv.model.VideoDetailPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.qcloudsdk.activity.QVodCommentFragment;
import zct.hsgd.qcloudsdk.manager.QcloudProtocolManager;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.p.CommentPojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment screen lists a video's comments with their replies, posts a new one and hands
 * the comments back.
 */
public class VideoCommentTest extends AppTestBase {

    /**
     * Gives empty onFailure and onDone so each request needs only onSuccessful. A failed request
     * leaves its holder empty, and the later assertions fail on it.
     */
    private abstract static class Answer<T> implements IProtocolCallback<T> {
        @Override
        public void onFailure(ResponseData response) {
        }

        @Override
        public void onDone() {
        }
    }

    @Test
    public void theCommentsShowWithTheirRepliesAndANewOneIsPostedAndHandedBack() {
        AppHost host = signIn("13800000001");
        // A one-element array lets the anonymous callback store the detail, since a captured local
        // must stay final.
        final VideoDetailPojo[] detail = new VideoDetailPojo[1];
        final List<CommentPojo> comments = new ArrayList<>();
        VideoDetailProtocol.RequestPara video = new VideoDetailProtocol.RequestPara();
        video.id = "1";
        QcloudProtocolManager.getVideoDetail(video, new Answer<VideoDetailPojo>() {
            @Override
            public void onSuccessful(ResponseData<VideoDetailPojo> response) {
                detail[0] = response.getData();
            }
        });
        GetCommentProtocol.RequestPara para = new GetCommentProtocol.RequestPara();
        para.videoId = "1";
        QcloudProtocolManager.getCommentList(para, new Answer<List<CommentPojo>>() {
            @Override
            public void onSuccessful(ResponseData<List<CommentPojo>> response) {
                comments.addAll(response.getData());
            }
        });
        host.settle();

        Intent intent = new Intent(host.activity(), QVodCommentFragment.class);
        // Copied into an ArrayList because putParcelableArrayListExtra accepts only that type.
        intent.putParcelableArrayListExtra("comment_list", new ArrayList<>(comments));
        intent.putExtra("video_detail", detail[0]);
        // Opened for a result with request code 1001, so the result code and intent can be read
        // from the screen once it closes.
        NaviEngine.doJumpForwardWithResult(host.activity(), intent, 1001);
        host.settle();

        assertNotNull(host.viewWithText("纸巾很柔软"));
        assertNotNull(host.viewWithText("王五: 同感"));
        host.type("et_commentary", "不错");
        host.click("btn_send_commentary");
        assertNotNull(host.viewWithText("不错"));
        JsonArray saved = StandInServer.state().data().getAsJsonObject("videoComments").getAsJsonArray("1");
        // Index 2 is the third stored comment for video "1", so two comments must already be
        // stored before this post.
        assertEquals("不错", saved.get(2).getAsJsonObject().get("content").getAsString());

        // Kept before back() because afterwards host.activity() may name another activity, and the
        // result must be read from the closed comment screen.
        Activity screen = host.activity();
        host.back();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The count returned is 1, for the single comment posted here, while the list returned
        // holds all 3 comments.
        assertEquals(1, result.getIntExtra("comment_count", 0));
        assertEquals(3, result.<CommentPojo>getParcelableArrayListExtra("comment_list").size());
    }
}
