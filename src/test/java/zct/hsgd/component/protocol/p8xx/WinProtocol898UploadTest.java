/*
 * Tests WinProtocol898Upload, which reports through IOnResultCallback with a Response whose mError
 * is 0 on success. The upload helper attaches a callback, sends, settles the host and returns the
 * captured Response, or null when no callback ran. One test builds the upload from an
 * M898UploadRequest and another from the positional constructor. The test checks that the response
 * lists the account's stored pictures and that the server keeps the request's fields. Sending an
 * empty photo is expected to fail and leave getM898Response null.
 */
package zct.hsgd.component.protocol.p8xx;

import com.google.gson.JsonObject;

import org.junit.Test;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WinProtocol898UploadTest extends AppTestBase {

    private static Response upload(AppHost host, WinProtocol898Upload protocol) {
        // The one-element array lets the anonymous callback write a result that the enclosing
        // method can still return.
        final Response[] result = new Response[1];
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String taskId) {
                result[0] = response;
            }
        });
        protocol.sendRequest(true);
        // Settling runs the pending network work and callbacks, so result[0] is filled before it
        // is read.
        host.settle();
        return result[0];
    }

    @Test
    public void aPhotoIsUploadedWithWhereItWasTakenAndTheStoredPicturesComeBack() {
        AppHost host = signIn("13800000001");
        M898UploadRequest request = new M898UploadRequest();
        request.setUserId("10001");
        request.setFileByte(new byte[]{9, 8, 7});
        request.setFilename("door.jpg");
        request.setLat("30.25");
        request.setLon("120.15");
        request.setBelongs("store");
        request.setBelongsid("10001");
        request.setDscr("门头照");
        request.setBsType("visit");
        WinProtocol898Upload first = new WinProtocol898Upload(host.activity(), request);
        assertEquals(0, upload(host, first).mError);
        // After the first upload the response lists a single picture, and its URL contains
        // "/files/".
        assertEquals(1, first.getM898Response().getItems().size());
        assertTrue(first.getM898Response().getItems().get(0).getUrl().contains("/files/"));

        WinProtocol898Upload second = new WinProtocol898Upload(host.activity(), "10001", new byte[]{1},
                "shelf.jpg", "store", "10001", "货架照", 30.26, 120.16);
        assertEquals(0, upload(host, second).mError);
        // The second upload's response lists two pictures, so it carries everything stored for the
        // account rather than only the new one.
        assertEquals(2, second.getM898Response().getItems().size());
        // Pictures are stored under userPictures, keyed by the mobile number. Element 0 is the
        // first upload, which keeps bsType as bstype, lat as the string latitude, and dscr as
        // description.
        JsonObject stored = StandInServer.state().data().getAsJsonObject("userPictures")
                .getAsJsonArray("13800000001").get(0).getAsJsonObject();
        assertEquals("visit", stored.get("bstype").getAsString());
        assertEquals("30.25", stored.get("latitude").getAsString());
        assertEquals("门头照", stored.get("description").getAsString());
    }

    @Test
    public void anUploadWithoutAPhotoFailsAndGivesNoPictures() {
        AppHost host = signIn("13800000001");
        // A zero-length photo with an empty description must give a nonzero mError and no parsed
        // response.
        WinProtocol898Upload empty = new WinProtocol898Upload(host.activity(), "10001", new byte[0],
                "none.jpg", "store", "10001", "", 30.25, 120.15);
        assertTrue(upload(host, empty).mError != 0);
        assertNull(empty.getM898Response());
    }
}
