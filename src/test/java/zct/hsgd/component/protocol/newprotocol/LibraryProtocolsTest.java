/*
 * Exercises several request protocols end to end, each sent through WinNProtocolBaseTest.send
 * after start or signIn. A test reads the result either from the typed data in the success
 * response or from the server-side record under StandInServer.state().data(). The tests cover
 * saving a bank card, reporting a dealer, the three brand GMV reports, and building ParamsWrapper
 * from JSON text or Java collections. Rejection paths are checked by changing one field of the
 * same request and expecting the event list "[failure, done]".
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.protocol.newdatamodle.ReportType;
import zct.hsgd.component.protocol.winretailbrand.BrandConstants;
import zct.hsgd.component.protocol.winretailbrand.QueryGraphGmv;
import zct.hsgd.component.protocol.winretailbrand.QueryPieGmv;
import zct.hsgd.component.protocol.winretailbrand.QueryRegionGmv;
import zct.hsgd.component.protocol.winretailbrand.model.GmvInfo;
import zct.hsgd.component.protocol.winretailbrand.model.RegionList;
import zct.hsgd.component.protocol.winretailbrand.model.TrendModel;
import zct.hsgd.winarouter.ParamsWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zct.hsgd.component.protocol.newprotocol.WinNProtocolBaseTest.send;

public class LibraryProtocolsTest extends AppTestBase {

    @Test
    public void aBankCardIsSavedForTheOrganization() {
        AppHost host = signIn("13800000001");
        ModifyCrmOrgBank.RequestPara para = new ModifyCrmOrgBank.RequestPara();
        para.bankCardNum = "6222020200112233445";
        para.payee = "张三";
        para.bankName = "工商银行";
        para.bankRegionCode = "330106";
        WinNProtocolBaseTest.Recorder<Object> saved = send(host, new ModifyCrmOrgBank(para));
        // "[success, done]" means onSuccessful ran once and then onDone, with no failure between
        // them.
        assertEquals("[success, done]", saved.events.toString());
        // The card is stored under orgBanks, keyed by the signed-in account's mobile number.
        JsonObject bank = StandInServer.state().data().getAsJsonObject("orgBanks").getAsJsonObject("13800000001");
        assertEquals("6222020200112233445", bank.get("bankCardNum").getAsString());
        assertEquals("工商银行", bank.get("bankName").getAsString());

        // The same para object is reused with a card number that contains letters. It must produce
        // failure followed by done.
        para.bankCardNum = "12ab";
        assertEquals("[failure, done]", send(host, new ModifyCrmOrgBank(para)).events.toString());
    }

    @Test
    public void aDealerRecordIsReportedFromItsReportType() {
        // start() is used without signIn, so the dealer report is shown to go through with no
        // signed-in user.
        AppHost host = start();
        // The ReportType is filled by Gson from JSON text, so getParaFromReportType is tested on
        // exactly the fields Gson sets.
        ReportType record = new Gson().fromJson("{\"mobile\":\"13900000009\",\"dealerName\":\"西湖批发部\","
                + "\"regionCode\":\"330106\",\"latitude\":30.25,\"longitude\":120.15,\"bankCardNum\":\"6222000011112222\"}",
                ReportType.class);
        WinNProtocolBaseTest.Recorder<Object> sent = send(host, new ReportDealerInfomation(record.getParaFromReportType()));
        assertEquals("[success, done]", sent.events.toString());
        // The report is stored under dealerWhitelist, keyed by the dealer's mobile number from the
        // record.
        JsonObject saved = StandInServer.state().data().getAsJsonObject("dealerWhitelist").getAsJsonObject("13900000009");
        assertEquals("西湖批发部", saved.get("dealerName").getAsString());
        assertEquals(30.25, saved.get("latitude").getAsDouble(), 0);
        assertEquals("6222000011112222", saved.get("bankCardNum").getAsString());
    }

    @Test
    public void theBrandReportsGiveTrendShareAndRanking() {
        AppHost host = signIn("13800000001");
        // The window is counted back from today, from seven days ago up to today, so the report
        // dates stay inside it on any run date.
        String from = LocalDate.now().minusDays(7).toString();
        String to = LocalDate.now().toString();

        QueryGraphGmv.RequestPara graph = new QueryGraphGmv.RequestPara();
        graph.brandCode = "201";
        graph.regionCode = "33";
        graph.startTime = from;
        graph.endTime = to;
        TrendModel trend = send(host, new QueryGraphGmv(graph)).success.getData();
        // The trend has two points. The first is dated yesterday and holds 2900, and the second
        // holds 1500.50.
        assertEquals(2, trend.list.size());
        assertEquals(LocalDate.now().minusDays(1).toString(), trend.list.get(0).date);
        // BigDecimal is compared with compareTo because equals also compares scale, so 2900 and
        // 2900.00 would not be equal under equals.
        assertEquals(0, new BigDecimal("2900").compareTo(trend.list.get(0).value));
        assertEquals(0, new BigDecimal("1500.50").compareTo(trend.list.get(1).value));

        QueryPieGmv.RequestPara pie = new QueryPieGmv.RequestPara();
        pie.brandCode = "201";
        // The share report narrows the region to 3301 and counts orders. Its total is 25, split
        // over two slices.
        pie.regionCode = "3301";
        pie.startTime = from;
        pie.endTime = to;
        pie.gmvType = BrandConstants.GMV_TYPE_ORDERS;
        GmvInfo share = send(host, new QueryPieGmv(pie)).success.getData();
        assertEquals(0, new BigDecimal("25").compareTo(share.total));
        assertEquals(2, share.list.size());

        QueryRegionGmv.RequestPara region = new QueryRegionGmv.RequestPara();
        region.brandCode = "201";
        // An empty region code asks for the ranking across all regions. Its first three names are
        // checked in order, along with the first region's value.
        region.regionCode = "";
        region.startTime = from;
        region.endTime = to;
        List<RegionList> ranking = send(host, new QueryRegionGmv(region)).success.getData();
        assertEquals("西湖区", ranking.get(0).regionName);
        assertEquals(0, new BigDecimal("2100.50").compareTo(ranking.get(0).value));
        assertEquals("海曙区", ranking.get(1).regionName);
        assertEquals("上城区", ranking.get(2).regionName);

        // gmvType 7 is not accepted, so the same request now fails.
        region.gmvType = 7;
        assertEquals("[failure, done]", send(host, new QueryRegionGmv(region)).events.toString());
    }

    @Test
    public void paramsFromAMapAListOrJsonText() throws Exception {
        // From JSON text, a string stays a String, the number 2.5 comes back as the String "2.5",
        // and 3 comes back as the Integer 3.
        ParamsWrapper fromJson = new ParamsWrapper("{\"storeId\":\"10001\",\"price\":2.5,\"count\":3}");
        assertEquals("10001", fromJson.get("storeId"));
        assertEquals("2.5", fromJson.get("price"));
        assertEquals(3, fromJson.get("count"));
        // append merges a map into the existing wrapper, and the new key can be read from it at
        // once.
        fromJson.append(new java.util.HashMap<>(java.util.Collections.singletonMap("from", "scan")));
        assertEquals("scan", fromJson.get("from"));

        // A JSON array is nested: get(PARAMS) returns a map whose own PARAMS entry holds the
        // array, which prints as "[1,2]".
        ParamsWrapper fromList = new ParamsWrapper("[1,2]");
        assertEquals("[1,2]", ((java.util.Map) fromList.get(ParamsWrapper.PARAMS)).get(ParamsWrapper.PARAMS).toString());
        // A Java List is wrapped the same way, and it is kept as a List rather than turned into
        // text.
        ParamsWrapper fromJavaList = new ParamsWrapper(java.util.Arrays.asList("a", "b"));
        assertTrue(((java.util.Map) fromJavaList.get(ParamsWrapper.PARAMS)).get(ParamsWrapper.PARAMS) instanceof List);
    }
}
