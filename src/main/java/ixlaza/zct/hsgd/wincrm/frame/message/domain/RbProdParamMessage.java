/*
 * Holds the product-sharing values that Gson reads from JSON: title, transaction, description,
 * user name, mini-program code URL, web page URL, path, store name and store short name. Each
 * private field carries a @SerializedName key. Each getter and setter only reads or assigns its
 * field, with no checks.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RbProdParamMessage {
	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getMminiProgramCodeUrl() {
		return mminiProgramCodeUrl;
	}

	public void setMminiProgramCodeUrl(String mminiProgramCodeUrl) {
		this.mminiProgramCodeUrl = mminiProgramCodeUrl;
	}

	public String getmPath() {
		return mPath;
	}

	public void setmPath(String mPath) {
		this.mPath = mPath;
	}

	public String getMstoreName() {
		return mstoreName;
	}

	public void setMstoreName(String mstoreName) {
		this.mstoreName = mstoreName;
	}

	public String getMstoreShortName() {
		return mstoreShortName;
	}

	public void setMstoreShortName(String mstoreShortName) {
		this.mstoreShortName = mstoreShortName;
	}

	@Expose
	@SerializedName("title")
	private String mTitle;

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmTransaction() {
		return mTransaction;
	}

	public void setmTransaction(String mTransaction) {
		this.mTransaction = mTransaction;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmWebPageUrl() {
		return mWebPageUrl;
	}

	public void setmWebPageUrl(String mWebPageUrl) {
		this.mWebPageUrl = mWebPageUrl;
	}

	@Expose
	@SerializedName("transaction")
	private String mTransaction;

	@Expose
	@SerializedName("description")
	private String mDescription;

	@Expose
	@SerializedName("userName")
	private String mUserName;

	/**
	 * Unlike mTitle, this field and its accessors use a lower-case m before miniProgramCodeUrl, so
	 * callers must use getMminiProgramCodeUrl and setMminiProgramCodeUrl.
	 */
	@Expose
	@SerializedName("miniProgramCodeUrl")
	private String mminiProgramCodeUrl;

	@Expose
	@SerializedName("webPageUrl")
	private String mWebPageUrl;

	@Expose
	@SerializedName("path")
	private String mPath;

	@Expose
	@SerializedName("storeName")
	private String mstoreName;

	@Expose
	@SerializedName("storeShortName")
	private String mstoreShortName;

}
