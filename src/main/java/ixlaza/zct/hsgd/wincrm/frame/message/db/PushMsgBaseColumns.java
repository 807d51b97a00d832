package ixlaza.zct.hsgd.wincrm.frame.message.db;

import android.provider.BaseColumns;

/**
 * Holds the table and column names shared by the helper that creates the table and the code that
 * queries it.
 */
public class PushMsgBaseColumns {
    
    public static class TbPushMsg implements BaseColumns {
        
        public static final String TB_NAME = "tb_push_msg_cache";
        /**
         * Shadows BaseColumns._ID, so the key column is named "id" rather than "_id".
         */
        public static final String _ID = "id";
        public static final String MESSAGE = "msg";
        public static final String TREE_CODE = "tree_code";
        public static final String MESSAGE_TIME = "time";
        public static final String READED = "readed";
        public static final String VIEWED = "viewed";
        public static final String PAGETYPE = "pagetype";
        public static final String ALERT_TIME = "alert_time";
        public static final String DATA = "data";
        public static final String CUSTOMER_ID = "customerid";
        

        
    }

}
