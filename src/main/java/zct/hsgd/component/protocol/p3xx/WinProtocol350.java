package zct.hsgd.component.protocol.p3xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * A dictionary (350): the entries of dictId under parentDictId (categories "brandClassify" of
 * level 1 or 2, units "prodNetContentUnits"); the content is {type, items: [{id, name}]}, type
 * echoing retype.
 */
public class WinProtocol350 extends WinProtocolBase {
    private final String mRetype;
    private final String mDictId;
    private final String mParentDictId;

    public WinProtocol350(Context context, String retype, String dictId, String parentDictId) {
        super(context);
        PID = 350;
        mRetype = retype;
        mDictId = dictId;
        mParentDictId = parentDictId;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("type", mRetype);
        content.put("dictId", mDictId);
        content.put("parentDictId", mParentDictId);
    }
}
