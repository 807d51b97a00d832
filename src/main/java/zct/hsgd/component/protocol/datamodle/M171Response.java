package zct.hsgd.component.protocol.datamodle;

/**
 * An employer of the user (IWinUserManager employer calls); this app reads none.
 */
public class M171Response {
}
