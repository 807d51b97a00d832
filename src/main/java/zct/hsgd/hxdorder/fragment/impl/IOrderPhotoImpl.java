package zct.hsgd.hxdorder.fragment.impl;

import zct.hsgd.component.protocol.p14xx.model.M1407Response;

/**
 * The delivery photo screen as its presenter sees it: the server's photos of the order, then the
 * end of the request (with or without them).
 */
public interface IOrderPhotoImpl {
    void getOrderPhotoSuccess(M1407Response response);

    void getOrderPhotoDone();
}
