package ixlaza.zct.hsgd.wincrm.frame.message.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds only string fields read by Gson from the keys named in SerializedName. Any key absent from
 * the JSON leaves its field null.
 */
public class MiniParamMessage {
	@Expose
	@SerializedName("path")
	private String mPath;

	@Expose
	@SerializedName("webPageUrl")
	private String mWebPageUrl;

	@Expose
	@SerializedName("userName")
	private String mUserName;

	@Expose
	@SerializedName("title")
	private String mTitle;

	@Expose
	@SerializedName("description")
	private String mDescription;

	@Expose
	@SerializedName("transaction")
	private String mTransaction;

	@Expose
	@SerializedName("storeId")
	private String mStoreId;


	/**
	 * The accessor spells it Webpage while the JSON key is "webPageUrl". Renaming the accessor
	 * does not change the key.
	 */
	public String getWebpageUrl() {
		return mWebPageUrl;
	}

	public void setWebpageUrl(String pageUrl) {
		this.mWebPageUrl = pageUrl;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		this.mPath = path;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getTransaction() {
		return mTransaction;
	}

	public void setTransaction(String transaction) {
		this.mTransaction = transaction;
	}

	public String getStoreId() {
		return mStoreId;
	}

	public void setStoreId(String storeId) {
		this.mStoreId = storeId;
	}
}
