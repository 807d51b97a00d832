package zct.hsgd.component.usermgr;

/**
 * Listener of IWinUserManager.showProtocols, which this app does not call.
 */
public interface IOnShowProtocols {
}
