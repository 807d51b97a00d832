package ixlaza.zct.hsgd.wincrm.frame.message.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * A pushed message parsed from JSON and stored as JSON in the data column. mId and mOpened exist
 * only on the local side.
 */
public class Item7011PushMsg {

	@Expose
	@SerializedName("message")
	private String mMessage;
	
	@Expose
	@SerializedName("alertTime")
	private String mAlertTime;
	
	@Expose
	@SerializedName("treeCode")
	private String mTreedCode; // treeCode

	@Expose
	@SerializedName("pageType")
	private String mPageType; 

	@Expose
	// 消息分类简短描述
	@SerializedName("msgCategorySummary")
	private String mPageTypeSummary;
	
	// 消息分类描述
	@Expose
	@SerializedName("msgCategoryDesc")
	private String mPageTypeDesc;

	@Expose
	@SerializedName("timeType")
	private String mTimeType;
	
	@Expose
	@SerializedName("msgType")
	private int mMsgFunType;
	
	// 业务消息类型
	@Expose
	@SerializedName("msgCategory")
	private int mMsgSubType;
	//消息ID
	@Expose
	@SerializedName("msgId")
	private String mMsgId;
	
	//用户信息
	
	private String mHeadPic;
	
	private String mName;
	
	private String mTargetId;

	
	
	/**
	 * Local row id, set from the database. It stays 0 for items not read back from it.
	 */
	private int mId;
	@Expose
	@SerializedName("readStatus")
	private int mReaded; // 0 - no; 1 - yes
	/**
	 * Never read from the message JSON. The constructor resets it to 0, and the stored value comes
	 * from the viewed column.
	 */
	private int mOpened; // 0 - no; 1 - yes 

	
	private static final String MESSAGE = "message";
	private static final String ALERTTIME = "alertTime";
	private static final String TREECODE = "treeCode";
	private static final String PAGETYPE = "pageType";
	private static final String PAGETYPESUMMARY = "msgCategorySummary";
	private static final String PAGETYPEDESC = "msgCategoryDesc";
	private static final String TIMETYPE = "timeType";
	private static final String MSGREAD = "readStatus";	  
	private static final String MSGFUNTYPE = "msgType";	  
	private static final String MSGSUBTYPE = "msgCategory";	
	public  static  final String MSGID = "msgId";	
	private static final String USERINFO = "userInfo";
	private static final String HEADPIC = "headPic";
	private static final String NAME = "name";
	private static final String TARGETID = "targetid";
	
	public Item7011PushMsg(String jsonData) {
		// On malformed JSON the error is logged, and fields parsed before the failing key keep
		// their values. The rest stay null or 0.
		try {
			JSONObject json = new JSONObject(jsonData);
			if (json.has(MESSAGE))
				mMessage = json.getString(MESSAGE);
			if (json.has(ALERTTIME))
				mAlertTime = json.getString(ALERTTIME);
			if (json.has(TREECODE))
				mTreedCode = json.getString(TREECODE);
			if (json.has(PAGETYPE))
				mPageType = json.getString(PAGETYPE);
			if (json.has(PAGETYPESUMMARY))
				mPageTypeSummary = json.getString(PAGETYPESUMMARY);
			if (json.has(PAGETYPEDESC))
				mPageTypeDesc = json.getString(PAGETYPEDESC);
			if (json.has(TIMETYPE))
				mTimeType = json.getString(TIMETYPE);
			
			if (json.has(MSGFUNTYPE)) 
				setMsgFunType(json.getInt(MSGFUNTYPE));
			if (json.has(TARGETID)) 
				setTargetId(json.getString(TARGETID));
			if (json.has(USERINFO))
			{
				JSONObject objectinfo=json.getJSONObject(USERINFO);
				if(objectinfo.has(HEADPIC))
					setHeadPic(objectinfo.getString(HEADPIC));
				if(objectinfo.has(NAME))
					setName(objectinfo.getString(NAME));
			}
			
			// optInt and optString do not throw. A missing key gives 0 or an empty string.
			mMsgSubType = json.optInt(MSGSUBTYPE);
			mMsgId = json.optString(MSGID);
			
			// A message without readStatus counts as unread.
			if (json.has(MSGREAD))            
                mReaded = (json.getInt(MSGREAD));
			else 
                mReaded = 0;         
            
			mOpened = 0;

		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	/**
	 * org.json drops a key whose value is null, so unset string fields are absent from the output.
	 * The opened flag is not written, so it is lost after a save and
	 * reload.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();

		try {
			
			json.put(MESSAGE, mMessage);
			json.put(ALERTTIME, mAlertTime);
			json.put(TREECODE, mTreedCode);
			json.put(PAGETYPE, mPageType);
			json.put(MSGFUNTYPE, mMsgFunType);
			json.put(PAGETYPEDESC, mPageTypeDesc);
			json.put(PAGETYPESUMMARY, mPageTypeSummary);			
			json.put(TARGETID, mTargetId);			
			json.put(MSGSUBTYPE, mMsgSubType);
			json.put(MSGID, mMsgId);
			json.put(TIMETYPE, mTimeType);
			JSONObject userInfo = new JSONObject();
			userInfo.put(HEADPIC, mHeadPic);
			userInfo.put(NAME, mName);
			json.put(USERINFO, userInfo);
			json.put(MSGREAD, mReaded);	
			
			
		} catch (Exception e) {
			WinLog.e(e);
		}

		return json.toString();
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getAlertTime() {
		return mAlertTime;
	}

	public void setAlertTime(String alertTime) {
		this.mAlertTime = alertTime;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	public String getTreedCode() {
		return mTreedCode;
	}

	public void setTreedCode(String treedCode) {
		this.mTreedCode = treedCode;
	}

	

	/**
	 * Returns 0 or 1 rather than a boolean, matching the INTEGER column it is stored in.
	 */
	public int isReaded() {
		return mReaded;
	}

	public void setReaded(int readed) {
		this.mReaded = readed;
	}

	public int isOpened() {
		return mOpened;
	}

	public void setOpened(int opened) {
		this.mOpened = opened;
	}

	public String getPagetype() {
		return mPageType;
	}

	public void setPagetype(String pagetype) {
		this.mPageType = pagetype;
	}

	public int getMsgSubType() {
		return mMsgSubType;
	}

	public int getMsgFunType() {
		return mMsgFunType;
	}

	public void setMsgFunType(int msgFunType) {
		this.mMsgFunType = msgFunType;
	}

	
	public String getHeadPic() {
		return mHeadPic;
	}

	public void setHeadPic(String headPic) {
		this.mHeadPic = headPic;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}
	
	public String getTargetId() {
		return mTargetId;
	}
	
	public String getPageTypeDesc() {
		return mPageTypeDesc;
	}

	public void setTargetId(String targetId) {
		this.mTargetId = targetId;
	}

	public String getMsgId() {
	    return mMsgId;
	}
                      
}
