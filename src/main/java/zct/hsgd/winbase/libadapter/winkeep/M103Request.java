package zct.hsgd.winbase.libadapter.winkeep;

/**
 * A registration request (IWinUserManager.register); this app sends none.
 */
public class M103Request {
}
