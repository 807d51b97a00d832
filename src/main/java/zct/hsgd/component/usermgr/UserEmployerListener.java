package zct.hsgd.component.usermgr;

/**
 * Listener of the IWinUserManager employer calls, which this app does not make.
 */
public interface UserEmployerListener<T> {
}
