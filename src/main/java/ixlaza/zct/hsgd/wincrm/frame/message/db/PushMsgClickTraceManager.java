package ixlaza.zct.hsgd.wincrm.frame.message.db;

import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

@Keep
public class PushMsgClickTraceManager {
    
    private static boolean mHasUnviewedMsg = false; 
    private static RbPushMsgDBOperation mMsgDB;
    private static Map<String,Boolean> map = new HashMap<String,Boolean>();
    static {
    	mMsgDB = RbPushMsgDBOperation.getInstance();
    	mHasUnviewedMsg = mMsgDB.hasUnviewedMsg();
    }
    
    public synchronized static boolean hasUnviewedMsg() {
        return mHasUnviewedMsg; 
    }
    
    public static void newMsgComming(){
        
        synchronized (PushMsgClickTraceManager.class) {
        	WinLog.t();
            mHasUnviewedMsg = true;  
            // Replacing the value of an existing key is not a structural change, so writing into
            // the map while walking its keys does not throw.
            for(String treeCode : map.keySet()) {
            	WinLog.t();
            	map.put(treeCode, true);
            }
            // Sent through LocalBroadcastManager, so only receivers in this process get it.
            Intent intent = new Intent("NEW_MSG_COMMING");
            LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
        }
        
    }
    
    public static void msgListActivityOpened() {
        
        synchronized (PushMsgClickTraceManager.class) {
            mHasUnviewedMsg = false; 
            for(String treeCode : map.keySet()) {
            	map.put(treeCode, false);
            }
            // Persists the cleared state only for the current user's rows.
            mMsgDB.updateAllMsgViewed();
            Intent intent = new Intent("MSG_ACTIVITY_OPENED");
            LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
        }
        
        
    }
    
    public synchronized static void treeCodeClicked(String treeCode) {
        map.put(treeCode, false);
    }
    
    public synchronized static boolean isShowRedDot(String treeCode) {
        // The tree code must have been registered through addtreeCode first. Otherwise get returns
        // null and unboxing it throws.
        return map.get(treeCode);
    }
    
    public synchronized static void addtreeCode(String treeCode) {
        if (!map.containsKey(treeCode)) {
            // A code registered later starts with the current global flag, so it shows a dot for
            // messages that arrived before it was added.
            map.put(treeCode, mHasUnviewedMsg);
        }
    }

}
