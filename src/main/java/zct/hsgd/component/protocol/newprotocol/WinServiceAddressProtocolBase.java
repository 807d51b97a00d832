package zct.hsgd.component.protocol.newprotocol;

import java.util.HashMap;

import zct.hsgd.winbase.parser.NaviHelper;

/**
 * A WinNProtocolBase sent to the service address (the server setting) with no query parameters.
 */
public abstract class WinServiceAddressProtocolBase<T> extends WinNProtocolBase<T> {

    public WinServiceAddressProtocolBase() {
        mServer = NaviHelper.getNavieAddress();
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }
}
