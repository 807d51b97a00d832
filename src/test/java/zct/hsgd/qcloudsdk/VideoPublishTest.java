/*
 * Tests WinQCloudPushHelper's upload queue. Each video is built by info() with a signature fetched
 * from the server. The listener writes each status as "name status" and each progress report as
 * "name uploaded/total" into mEvents, which the tests compare as a sequence. It checks that two
 * queued videos upload one after the other and are listed, how cancelling affects running and
 * waiting uploads, and that a refused signature is reported as -1 and kept queued. The static
 * video helper is also used by VideoMakingTest.
 */
package zct.hsgd.qcloudsdk;

import com.google.gson.JsonElement;

import org.junit.Test;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.libadapter.qcloud.IVideoPublishListener;
import zct.hsgd.component.libadapter.qcloud.WinVideoInfo;
import zct.hsgd.component.protocol.huitv.GetSignatureProtocol;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.qcloudsdk.manager.QcloudProtocolManager;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The upload queue publishes videos one at a time and reports their statuses.
 */
public class VideoPublishTest extends AppTestBase {
    /**
     * Filled by the listener in callback order. Assertions compare it as an ordered list.
     */
    private final List<String> mEvents = new ArrayList<>();

    /**
     * Status and progress reports go into the same list, so their interleaving is part of what is
     * checked.
     */
    private final IVideoPublishListener mListener = new IVideoPublishListener() {
        @Override
        public void onPublishStatus(WinVideoInfo info, int status) {
            mEvents.add(info.getVideoName() + " " + status);
        }

        @Override
        public void onPublishProgress(WinVideoInfo info, long uploadBytes, long totalBytes) {
            mEvents.add(info.getVideoName() + " " + uploadBytes + "/" + totalBytes);
        }
    };

    /** A local video file: an MP4 header of the given length. */
    static File video(String name, int seconds) throws IOException {
        File file = new File(WinBase.getApplicationContext().getExternalFilesDir(null), name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // A 16-byte ftyp box: its size, type and brand "isom", then one more int.
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(512);
            out.writeInt(116);
            out.writeBytes("moov");
            // A 108-byte mvhd box inside the 116-byte moov box: 12 zero bytes, timescale 1000,
            // duration seconds*1000, then 80 zero bytes. The length read back is duration divided
            // by timescale, for example 9000/1000 gives 9 s. The whole file is 16+116 = 132 bytes.
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.write(new byte[12]);
            out.writeInt(1000);
            out.writeInt(seconds * 1000);
            out.write(new byte[80]);
        }
        return file;
    }

    private String signature(AppHost host) {
        final String[] signature = new String[1];
        // The signature is read only after host.settle(). A failed request returns null.
        QcloudProtocolManager.getSignature(new GetSignatureProtocol.RequestPara(), new IProtocolCallback<String>() {
            @Override
            public void onSuccessful(ResponseData<String> response) {
                signature[0] = response.getData();
            }

            @Override
            public void onFailure(ResponseData response) {
            }

            @Override
            public void onDone() {
            }
        });
        host.settle();
        return signature[0];
    }

    private WinVideoInfo info(String name, String signature) throws IOException {
        WinVideoInfo info = new WinVideoInfo();
        info.setVideoName(name);
        info.setSignature(signature);
        info.setVideoPath(video(name + ".mp4", 12).getAbsolutePath());
        // The cover shares the video's path with ".jpg" in place of ".mp4".
        File cover = new File(info.getVideoPath().replace(".mp4", ".jpg"));
        // Opening and closing the stream leaves an empty cover file.
        new FileOutputStream(cover).close();
        info.setCoverPath(cover.getAbsolutePath());
        info.setVideoDuration("12");
        return info;
    }

    private List<String> listedNames() {
        List<String> names = new ArrayList<>();
        for (JsonElement video : StandInServer.state().data().getAsJsonArray("videos")) {
            names.add(video.getAsJsonObject().get("videoName").getAsString());
        }
        return names;
    }

    @Test
    public void queuedVideosUploadOneAfterAnotherAndAreListed() throws IOException {
        AppHost host = signIn("13800000001");
        WinQCloudPushHelper.addListener(mListener);
        WinVideoInfo first = info("开业", signature(host));
        WinVideoInfo second = info("新品", signature(host));

        WinQCloudPushHelper.addPublishVideo(first);
        WinQCloudPushHelper.addPublishVideo(second);
        host.settle();

        // Progress is reported as 132/132, the full file length that video() writes.
        String size = (16 + 116) + "/" + (16 + 116);
        // The first video gets status 1 while the second, queued behind it, gets 2. After the
        // first reports progress and 0, the second gets 1, progress and 0.
        assertEquals(Arrays.asList("开业 1", "新品 2", "开业 " + size, "开业 0", "新品 1", "新品 " + size, "新品 0"),
                mEvents);
        assertTrue(listedNames().containsAll(Arrays.asList("开业", "新品")));
        // A finished upload deletes its local video file.
        assertFalse(new File(first.getVideoPath()).exists());
        assertTrue(WinQCloudPushHelper.getPublishVideo().isEmpty());
    }

    @Test
    public void cancellingTheRunningUploadStartsTheNextAndCancellingAWaitingOneSparesTheRunningOne() throws IOException {
        AppHost host = signIn("13800000001");
        WinQCloudPushHelper.addListener(mListener);
        WinVideoInfo first = info("开业", signature(host));
        WinVideoInfo second = info("新品", signature(host));
        WinVideoInfo third = info("促销", signature(host));
        WinQCloudPushHelper.addPublishVideo(first);
        WinQCloudPushHelper.addPublishVideo(second);
        WinQCloudPushHelper.addPublishVideo(third);

        // Cancelling the running first upload starts the second. Cancelling the waiting third then
        // leaves the second running, so only the second reaches the server.
        WinQCloudPushHelper.cancelVideo(first);
        WinQCloudPushHelper.cancelVideo(third);
        host.settle();

        assertTrue(mEvents.toString(), mEvents.contains("新品 0"));
        assertTrue(listedNames().contains("新品"));
        assertFalse(listedNames().contains("开业") || listedNames().contains("促销"));
        assertTrue(WinQCloudPushHelper.getPublishVideo().isEmpty());
    }

    @Test
    public void aRefusedUploadIsReportedFailedAndStaysQueuedUntilCancelled() throws IOException {
        AppHost host = signIn("13800000001");
        WinQCloudPushHelper.addListener(mListener);
        // "not-issued" is not a signature fetched from the server, so the upload is refused.
        WinVideoInfo refused = info("重复", "not-issued");

        WinQCloudPushHelper.addPublishVideo(refused);
        host.settle();

        // The refused upload reports status 1 and then -1, and nothing after.
        assertEquals(Arrays.asList("重复 1", "重复 -1"), mEvents);
        assertEquals("签名无效", host.newToast());
        assertFalse(listedNames().contains("重复"));
        // A refused video stays in the queue until it is cancelled.
        assertEquals(Arrays.asList(refused), WinQCloudPushHelper.getPublishVideo());

        WinQCloudPushHelper.cancelVideo(refused);
        assertTrue(WinQCloudPushHelper.getPublishVideo().isEmpty());
        // Cancelling removes it from the queue and deletes its local file.
        assertFalse(new File(refused.getVideoPath()).exists());
    }
}
