package ixlaza.zct.hsgd.wincrm.frame.message.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged message list. Gson fills each field from the key in its SerializedName. A
 * missing key leaves the int at 0 and mData null.
 */
public class MessageInfo {
	@Expose
	@SerializedName("pageNo")
	private int mPageNo;
	@Expose
	@SerializedName("totalPages")
	private int mTotalPages;
	@Expose
	@SerializedName("totalRows")
	private int mTotalRows;
	@Expose
	@SerializedName("pageSize")
	private int mPageSize;

	@Expose
	@SerializedName("data")
	private List<Item7011PushMsg> mData;

	public int getmPageNo() {
		return mPageNo;
	}

	public void setmPageNo(int mPageNo) {
		this.mPageNo = mPageNo;
	}

	public int getmTotalPages() {
		return mTotalPages;
	}

	public void setmTotalPages(int mTotalPages) {
		this.mTotalPages = mTotalPages;
	}

	public int getmTotalRows() {
		return mTotalRows;
	}

	public void setmTotalRows(int mTotalRows) {
		this.mTotalRows = mTotalRows;
	}

	public int getmPageSize() {
		return mPageSize;
	}

	public void setmPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}

	public List<Item7011PushMsg> getmData() {
		return mData;
	}

	public void setmData(List<Item7011PushMsg> mData) {
		this.mData = mData;
	}

}
