package zct.hsgd.winbase.impl;

import zct.hsgd.winbase.model.BridgeModel;
import zct.hsgd.winbase.model.ResultJsModel;

/**
 * A screen that answers calls from the web pages it shows.
 */
public interface IWebBridge {
    ResultJsModel jsBridge(BridgeModel bridgeModel);
}
