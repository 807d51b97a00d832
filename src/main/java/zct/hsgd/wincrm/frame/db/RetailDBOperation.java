package zct.hsgd.wincrm.frame.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;

/**
 * The ordering data kept on the phone: the invite codes a user has used.
 */
public class RetailDBOperation {
    private static final String PREF = "retail_invite_codes";
    private static final String SEPARATOR = ",";
    private static RetailDBOperation sInstance;

    public static synchronized RetailDBOperation getInstance() {
        if (sInstance == null) {
            sInstance = new RetailDBOperation();
        }
        return sInstance;
    }

    /**
     * The invite codes the user has used, oldest first.
     */
    public List<String> getInviteCode(String userId) {
        SharedPreferences prefs = WinBase.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String codes = prefs.getString(userId, "");
        List<String> list = new ArrayList<>();
        for (String code : codes.split(SEPARATOR)) {
            if (!code.isEmpty()) {
                list.add(code);
            }
        }
        return list;
    }
}
