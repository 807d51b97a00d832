/*
 * Tests the request plumbing of WinNProtocolBase and WinServiceAddressProtocolBase: a POST whose
 * data comes back typed, a GET with query parameters, a multipart image upload, and an expired
 * sign-in. Recorder is the callback that notes each event, and send is the helper shared with
 * LibraryProtocolsTest. send attaches a fresh Recorder, sends the request, and settles the host so
 * the response and callbacks have run before it returns. LocationByGet and the anonymous upload
 * subclass show which overrides a protocol supplies: path, request type, parameters, body and the
 * response type Gson parses into.
 */
package zct.hsgd.component.protocol.newprotocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.protocol.newdatamodle.ContractModel;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WinNProtocolBaseTest extends AppTestBase {

    /** What a request told its callback, in order. */
    static class Recorder<T> implements IProtocolCallback<T> {
        final List<String> events = new ArrayList<>();
        ResponseData<T> success;
        ResponseData failure;

        @Override
        public void onSuccessful(ResponseData<T> response) {
            events.add("success");
            success = response;
        }

        @Override
        public void onFailure(ResponseData response) {
            events.add("failure");
            failure = response;
        }

        @Override
        public void onDone() {
            events.add("done");
        }
    }

    /**
     * host.settle must follow sendRequest. Reading the Recorder before it could find no events
     * yet.
     */
    static <T> Recorder<T> send(AppHost host, WinNProtocolBase<T> protocol) {
        Recorder<T> recorder = new Recorder<>();
        protocol.setCallback(recorder);
        protocol.sendRequest();
        host.settle();
        return recorder;
    }

    /**
     * Reads the id from the user manager's current user info, so it is called only after signIn.
     */
    private static String userId() {
        return WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getId();
    }

    /** The location call sent as GET, its parameters in the query. */
    static class LocationByGet extends WinServiceAddressProtocolBase<Boolean> {
        /**
         * A HashMap has no fixed order, so the order of the query parameters is not defined.
         */
        private final HashMap<String, String> mParams = new HashMap<>();

        LocationByGet(String customerId, String lat, String lon) {
            mParams.put("customerId", customerId);
            mParams.put("latitude", lat);
            mParams.put("longitude", lon);
        }

        @Override
        protected String getUrl() {
            return "api-customer/api/saler/1115/v1/modifyLocation";
        }

        @Override
        protected byte getProtocolType() {
            // TYPE_GET together with a null post body means the three parameters travel only in
            // the query.
            return TYPE_GET;
        }

        @Override
        protected HashMap<String, String> getParameter() {
            return mParams;
        }

        @Override
        protected JsonObject getPostBody() {
            return null;
        }

        @Override
        protected Type getPojoType() {
            // The TypeToken keeps the generic argument, so Gson parses the data as a Boolean and
            // getData() can be passed straight to assertTrue.
            return new TypeToken<ResponseData<Boolean>>() {
            }.getType();
        }
    }

    @Test
    public void aPostReachesTheServiceAndItsDataComesBackTyped() {
        AppHost host = signIn("13800000001");
        // GetContractAddress takes no parameters. The first contract's name and the size of its
        // two-entry array are checked.
        Recorder<List<ContractModel>> contracts = send(host, new GetContractAddress());
        assertEquals("[success, done]", contracts.events.toString());
        assertEquals("门店合作协议", contracts.success.getData().get(0).getContractName());
        assertEquals(2, contracts.success.getData().get(0).getArray().size());

        ModifyLoaction.RequestPara para = new ModifyLoaction.RequestPara();
        para.customerId = userId();
        para.lat = "30.25";
        para.lon = "120.15";
        para.locationAddress = "西湖区文三路";
        Recorder<Boolean> location = send(host, new ModifyLoaction(para));
        assertEquals("[success, done]", location.events.toString());
        assertTrue(location.success.getData());
        // The location is stored under salerLocations, keyed by the mobile number, and the
        // latitude sent as the string "30.25" is stored as a number.
        JsonObject saved = StandInServer.state().data().getAsJsonObject("salerLocations").getAsJsonObject("13800000001");
        assertEquals(30.25, saved.get("latitude").getAsDouble(), 0);
        assertEquals("西湖区文三路", saved.get("address").getAsString());
    }

    @Test
    public void getSendsTheParametersAndAFailingSubCodeGoesToOnFailure() {
        AppHost host = signIn("13800000001");
        Recorder<Boolean> ok = send(host, new LocationByGet(userId(), "31.2", "121.4"));
        assertEquals("[success, done]", ok.events.toString());
        assertEquals(31.2, StandInServer.state().data().getAsJsonObject("salerLocations")
                .getAsJsonObject("13800000001").get("latitude").getAsDouble(), 0);

        // 95 lies outside the -90 to 90 range of latitudes. The request still reaches the server,
        // and the failing sub code goes to onFailure with its sub message instead of onSuccessful.
        Recorder<Boolean> bad = send(host, new LocationByGet(userId(), "95", "121.4"));
        assertEquals("[failure, done]", bad.events.toString());
        assertEquals("经纬度不正确", bad.failure.getSubMessage());
    }

    @Test
    public void anImageIsPostedAsMultipart() throws java.io.IOException {
        AppHost host = signIn("13800000001");
        // Without a getParameter override, TYPE_POST_IMG sends the bytes given to setUploadFile as
        // a multipart request.
        WinServiceAddressProtocolBase<JsonObject> upload = new WinServiceAddressProtocolBase<JsonObject>() {
            @Override
            protected String getUrl() {
                return "api-customer/api/product/1016/v1/uploadProductImages";
            }

            @Override
            protected byte getProtocolType() {
                return TYPE_POST_IMG;
            }

            @Override
            protected JsonObject getPostBody() {
                return null;
            }

            @Override
            protected Type getPojoType() {
                return new TypeToken<ResponseData<JsonObject>>() {
                }.getType();
            }
        };
        HashMap<String, byte[]> files = new HashMap<>();
        // The form field is named "file" and holds four bytes. Downloading the returned imageUrl
        // and comparing the bytes shows the content was stored unchanged.
        files.put("file", new byte[]{1, 2, 3, 4});
        upload.setUploadFile(files);
        Recorder<JsonObject> result = send(host, upload);
        assertEquals("[success, done]", result.events.toString());
        String url = ((JsonObject) result.success.getData()).getAsJsonArray("dataList").get(0)
                .getAsJsonObject().get("imageUrl").getAsString();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals("[1, 2, 3, 4]", java.util.Arrays.toString(in.readAllBytes()));
        }
    }

    @Test
    public void anExpiredSignInBroadcastsLogoutAndFails() {
        // start() leaves the app signed out, so the request fails with SUBCODE_FAIL_TOKEN.
        // MSG_LOGOUT is broadcast locally, onFailure and onDone run, and success stays null.
        AppHost host = start();
        final List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("MSG_LOGOUT"));
        Recorder<List<ContractModel>> result = send(host, new GetContractAddress());
        assertEquals("[failure, done]", result.events.toString());
        assertEquals(WinNProtocolBase.SUBCODE_FAIL_TOKEN, result.failure.getSubCode());
        assertEquals("[MSG_LOGOUT]", heard.toString());
        assertNull(result.success);
    }
}
