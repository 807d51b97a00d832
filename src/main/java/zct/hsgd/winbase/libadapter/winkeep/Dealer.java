package zct.hsgd.winbase.libadapter.winkeep;

import java.io.Serializable;

/**
 * A dealer the store orders from: id, name, phone number, delivery time ("1" within hours, "2"
 * the same day), quality and after-sale guarantees ("0" = given) and a tip.
 */
public class Dealer implements Serializable {
    public String dealerId;
    public String name;
    public String number;
    public String deliveryTime;
    public String qualitySafe;
    public String afterSaleService;
    public String extraInfo;
}
