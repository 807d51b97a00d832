/*
 * Adds a QVodProductItemFragment, built from a product parsed with Gson, straight into the
 * activity's content view. The test checks the small card's price, then opens the big card by
 * clicking the small one and checks its name and member price. Finally it counts calls to the buy
 * listener. commitNow attaches the fragment at once, so settle and the view lookups see it.
 */
package zct.hsgd.qcloudsdk;

import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;

import org.junit.Test;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.protocol.huitv.model.VideoProductPojo;
import zct.hsgd.qcloudsdk.activity.QVodProductItemFragment;
import zct.hsgd.qcloudsdk.intface.IVodBuyListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The product card of a video shows its prices small or big, and its buy button asks for the
 * cart.
 */
public class VideoProductCardTest extends AppTestBase {

    @Test
    public void theCardOpensBigShowsThePricesAndItsBuyButtonAsksForTheCart() {
        AppHost host = signIn("13800000001");
        VideoProductPojo product = new Gson().fromJson("{\"prodId\":\"5003\",\"prodName\":\"清风抽纸\","
                + "\"marketPrice\":\"9.9\",\"memberPrice\":\"12.5\",\"prodPromotion\":\"第二件半价\"}", VideoProductPojo.class);
        QVodProductItemFragment card = QVodProductItemFragment.newInstance(1, product);
        // A one-element counter lets the listener count clicks.
        final int[] buys = new int[1];
        card.setBuyListener(new IVodBuyListener() {
            @Override
            public void addShoppingCartClick() {
                buys[0]++;
            }
        });
        ((FragmentActivity) host.activity()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, card).commitNow();
        host.settle();

        assertEquals("¥9.90", VideoPlayerTest.text(host, "tv_prod_discountprice"));
        // The big card's title is not found until ll_small is clicked.
        assertNull("the big card is closed", host.view("tv_video_prod_title"));
        host.click("ll_small");
        assertEquals("清风抽纸", VideoPlayerTest.text(host, "tv_video_prod_title"));
        assertEquals("¥12.50", VideoPlayerTest.text(host, "tv_video_memberprice"));
        assertNotNull(host.view("img_video_prod_buy"));
        host.click("img_video_prod_buy");
        assertEquals(1, buys[0]);
    }
}
