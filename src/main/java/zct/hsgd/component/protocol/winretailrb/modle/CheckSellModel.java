package zct.hsgd.component.protocol.winretailrb.modle;

/**
 * The answer of LoginCheckSellMoney: the number of shelf products without a price.
 */
public class CheckSellModel {
    private int noSetPriceCount;

    public int getNoSetPriceCount() {
        return noSetPriceCount;
    }
}
