package zct.hsgd.component.protocol.p8xx;

import android.content.Context;
import android.net.Uri;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * Protocol 898 (pictures of a user): the operation (e.g. "addpics") and the user go with the
 * request; the subclass adds the arguments and the file.
 */
public class WinProtocol898 extends WinProtocolBase {
    protected String mUserId;
    protected String mOpCode;
    /**
     * Whether the picture is a contract (business licence).
     */
    protected boolean isBusinessLicenses;

    public WinProtocol898(Context context, String userId, String opCode) {
        super(context);
        PID = 898;
        mUserId = userId;
        mOpCode = opCode;
    }

    @Override
    protected String getUrl() {
        return super.getUrl() + "?op=" + Uri.encode(mOpCode) + "&userId=" + Uri.encode(mUserId)
                + "&isContract=" + isBusinessLicenses;
    }
}
