/*
 * Reads the nested map stored under the extJsonMsg key of an IM message's remote extension and
 * copies its page type, page, title, transferaudio, audiourl and msgId entries into fields, all in
 * the constructor. The getters then only return those stored values. Any entry missing from the
 * map leaves its field at the default.
 */
package zct.hsgd.nimsdk;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Iterator;
import java.util.Map;

import zct.hsgd.winbase.winlog.WinLog;

public class ParseExtMsg {
    /**
     * Stays -1 when the pagetype entry is missing, null or not a decimal integer.
     */
    private int mPageType = -1;
    private String mPage;
    private String mTitle;
    private String mTransferaudio;
    private String mAudiourl;
    private String mMsgId;
    public ParseExtMsg(IMMessage message) {
        Map<String, Object> map = message.getRemoteExtension();

        // With no extension, or no extJsonMsg entry, every field keeps its default, so the String
        // getters return null.
        if (map != null && map.get(WinNimConstant.MSG_EXT) != null) {
            WinLog.t(map.toString());
            Iterator<Map.Entry<String, Object>> iterator = ((Map<String, Object>)map.get(WinNimConstant.MSG_EXT)).entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object val = entry.getValue();
                WinLog.t("key= "+key+" and value= "+val);

                if (WinNimConstant.MSG_PAGE_TYPE.equals(key)) {
                    try {
                        // Integer.parseInt throws NumberFormatException for null as well as for
                        // text like "abc", so both keep -1, while "3" gives 3.
                        mPageType = Integer.parseInt((String)val);
                    } catch (NumberFormatException e) {
                        // 非数字时保留默认值
                    }

                } else if (WinNimConstant.MSG_PAGE.equals(key)) {
                    // A null value is skipped, so the field stays null rather than being
                    // overwritten; the same holds for the other String entries below.
                    if (val != null) {
                        mPage = (String) val;
                    }
                } else if (WinNimConstant.MSG_TITLE.equals(key)) {
                    if (val != null) {
                        mTitle = (String) val;
                    }
                } else if (WinNimConstant.MSG_TRANSFERAUDIO.equals(key)) {
                    if (val != null) {
                        mTransferaudio = (String) val;
                    }
                } else if (WinNimConstant.MSG_AUDIOURL.equals(key)) {
                    if (val != null) {
                        mAudiourl = (String) val;
                    }
                } else if (WinNimConstant.MSG_MSGID.equals(key)) {
                    if (val != null) {
                        mMsgId = (String) val;
                    }
                }
            }
        }

    }

    public int getPageType() {
        return mPageType;
    }

    public String getPage() {
        return mPage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTransferaudio() {
        return mTransferaudio;
    }

    public String getAudiourl() {
        return mAudiourl;
    }

    public String getMsgId() {
        return mMsgId;
    }
}
