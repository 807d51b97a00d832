package ixlaza.zct.hsgd.wincrm.frame.store;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;

import static ixlaza.zct.hsgd.wincrm.frame.store.StoreGoodsTest.nextToast;
import static ixlaza.zct.hsgd.wincrm.frame.store.StoreHomeTest.clickTile;
import static ixlaza.zct.hsgd.wincrm.frame.store.StoreHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My submissions and the barcode submission form.
 */
public class StoreSubmissionTest extends AppTestBase {

    /**
     * The account's stored submissions, read live so a test can change them between steps.
     */
    private static JsonArray submissions() {
        return StandInServer.state().user("13800000001").getAsJsonObject("store").getAsJsonArray("submissions");
    }

    /**
     * The first shelf entry of the account with this SKU code, or null.
     */
    private static JsonObject shelfEntry(String skuCode) {
        for (JsonElement element : StandInServer.state().data().getAsJsonObject("storeShelves")
                .getAsJsonArray("13800000001")) {
            if (element.getAsJsonObject().get("skuCode").getAsString().equals(skuCode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A picture to hold up to the camera.
     */
    static File picture() throws IOException {
        // Writes an 8 by 8 bitmap as PNG to a temp file that is removed when the JVM exits; a
        // small valid image is enough for the upload.
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void theListDeletesARejectedProductAndShelvesAnApprovedOne() {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_submission");
        assertTrue(host.fragment() instanceof FVSubmissionFragment);
        assertNotNull(host.viewWithText("审核未通过"));

        // Deleting goes through the confirm dialog's right button; the rejected product disappears
        // and one of the two submissions remains.
        host.clickText("删除");
        host.click("win_dialog_right_btn");
        assertNull(host.viewWithText("手工饼干"));
        assertEquals(1, submissions().size());

        host.clickText("上架");
        assertTrue(host.fragment() instanceof YxdEditOntheShelfGoodsFragment);
        // Only stock is typed, yet the entry is saved with 6.50, so the editor opens with the
        // price already filled from the submission.
        host.type("prod_stock", "10");
        host.click("id_store_edit_prod_btn");
        assertTrue(host.fragment() instanceof FVSubmissionFragment);
        assertEquals(1, shelfEntry("SKU1").get("prodStatus").getAsInt());
        assertEquals("6.50", shelfEntry("SKU1").get("sellMoney").getAsString());
    }

    @Test
    public void theFormAddsAProductThatTheListThenShows() throws IOException {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_submission");
        host.click("title_bar_right");
        assertTrue(host.fragment() instanceof SubmitCodeGoodsFragment);

        host.type("et_name", "桂花糕");
        host.click("btn_control");
        // The form checks the category before the picture: with no category it stops at the
        // category message, and with every field but the picture it stops at the upload message.
        assertEquals("请选择商品分类", nextToast(host));

        host.click("tv_category_one");
        host.clickText("休闲食品");
        host.clickText("确定");
        host.click("tv_category_two");
        host.clickText("饼干");
        host.clickText("确定");
        assertEquals("饼干", text(host, "tv_category_two"));
        host.type("et_brand", "清风");
        // Choosing this brand fills in the factory and locks the field.
        assertEquals("金红叶纸业", text(host, "et_factory"));
        assertTrue(!host.view("et_factory").isEnabled());
        host.type("et_specs", "250g");
        host.type("et_price", "15");
        host.type("et_quality", "30");
        host.click("btn_control");
        assertEquals("请上传商品图片", nextToast(host));

        host.click("iv_pic");
        host.answerPermissions(true);
        host.photo(picture());
        // After the photo, the picture view's tag holds the uploaded image's http URL.
        assertTrue(host.view("iv_pic").getTag().toString().startsWith("http"));
        host.click("btn_control");
        assertEquals("提报成功", nextToast(host));
        assertTrue(host.fragment() instanceof FVSubmissionFragment);
        assertNotNull(host.viewWithText("桂花糕"));
        // Two submissions existed, so the new one sits at index 2, stored with category id 2001
        // for the chosen category and auditStatus 0.
        JsonObject added = submissions().get(2).getAsJsonObject();
        assertEquals("2001", added.get("categoryId").getAsString());
        assertEquals("饼干", added.get("categoryName").getAsString());
        assertEquals("0", added.get("auditStatus").getAsString());
    }

    @Test
    public void deletingAProductTheServerNoLongerHasShowsItsAnswer() {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_submission");
        host.clickText("删除");
        // The submission is removed on the server while the dialog is open, so the confirmed
        // delete gets the server's error, shown as code and message, and the list keeps the item.
        submissions().remove(1);
        host.click("win_dialog_right_btn");
        assertEquals("100701:商品不存在", nextToast(host));
        assertNotNull(host.viewWithText("手工饼干"));
    }
}
