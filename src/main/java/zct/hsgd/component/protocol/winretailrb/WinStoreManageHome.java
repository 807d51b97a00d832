package zct.hsgd.component.protocol.winretailrb;

import java.util.List;

import zct.hsgd.component.protocol.winretailrb.modle.GetStoreMessageDataPojo;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;

/**
 * A row of the store home: the figures header (mDataPojo), an image row (mImageDate) or a grid of
 * entries (mGridList).
 */
public class WinStoreManageHome {
    public PermissionModel mImageDate;
    public List<PermissionModel> mGridList;
    public GetStoreMessageDataPojo mDataPojo;
}
