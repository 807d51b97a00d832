package zct.hsgd.hxdorder.wgt;

public class WinDealerTipHelper {
}
