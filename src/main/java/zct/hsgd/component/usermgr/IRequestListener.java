package zct.hsgd.component.usermgr;

/**
 * Listener of the IWinUserManager account requests that this app does not send.
 */
public interface IRequestListener {
}
