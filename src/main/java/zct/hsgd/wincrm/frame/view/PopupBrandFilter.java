/*
 * A multi-select filter popup over a caller-owned list of ICheck items, tagged with a key. Tapping
 * a row flips that item's check state in place. OK gathers the checked items into
 * mCheckBrandInfos, reports them with the key through brandInfoCheck, and dismisses. Clear
 * unchecks every row. Every dismissal goes through the dismiss listener, which clears all states
 * and re-checks only the items saved in mCheckBrandInfos, so toggles not confirmed with OK are
 * rolled back. It then reports the saved selection through dismissWithCheck. Pressing OK therefore
 * fires brandInfoCheck first and then dismissWithCheck.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class PopupBrandFilter extends SimpleBasePopupWindow {
  private WinRecyclerView mRecyclerView;
  private BrandAdapter mBrandAdapter;
  protected TextView mTvOk, mClearTv;
  /**
   * The list being shown. After setData it is the caller's own list, so check-state changes made
   * here are seen by the caller.
   */
  protected List<ICheck> mBrandInfos;
  /**
   * The last confirmed selection. It is rebuilt by OK and by setData, and the dismiss listener
   * restores the rows from it.
   */
  protected List<ICheck> mCheckBrandInfos;

  private LinearLayout mBottomLayout, mLayoutTitle;
  private TextView mEmptyTV;
  private TextView mPopTitle;
  private IBrandFilterPopCheck mFilterPopCheck;
  /**
   * Opaque tag from setData, passed back unchanged with brandInfoCheck.
   */
  private String mKey;
  private Context mContext;
  private int mScreenW;
  private RelativeLayout.LayoutParams mLayoutParams;

  public interface IBrandFilterPopCheck {
    void dismissWithCheck(List<ICheck> checks);
    void brandInfoCheck(String key, List<ICheck> data);
  }

  public void setFilterPopCheck(IBrandFilterPopCheck filterPopCheck) {
    this.mFilterPopCheck = filterPopCheck;
  }

  public PopupBrandFilter() {
    mContext = WinBase.getApplicationContext();
    mScreenW = UtilsScreen.getScreenWidth(mContext);
    setPopContentView(R.layout.preorder_wgt_brand_filter);
    setOutsideTouchable(true);
    setFocusable(true);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // A fully transparent background drawable for the popup window.
    setBackgroundDrawable(new ColorDrawable(0x00000000));
    setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Clear unchecks every row; the loop then re-checks the saved items. Example: with A saved
        // and the user having tapped B on and A off, after dismissal only A is checked again.
        clearCheck();
        if (!UtilsCollections.isEmpty(mCheckBrandInfos)) {
          for (ICheck iCheck : mCheckBrandInfos) {
            iCheck.setCheckState(true);
          }
        }

        // Redraws so that the restored states show the next time the popup opens.
        mBrandAdapter.notifyDataSetChanged();
        if (mFilterPopCheck != null) {
          mFilterPopCheck.dismissWithCheck(mCheckBrandInfos);
        }
      }
    });
  }

  /**
   * The layout must provide brand_list_view, tv_empty, pop_title, layout_title, layout_bottom,
   * tv_clear, tv_ok and layout_ware_dark, since each is looked up and used here.
   */
  private void setPopContentView(int layoutId) {
    View popView = View.inflate(mContext, layoutId, null);
    mRecyclerView = (WinRecyclerView) popView.findViewById(R.id.brand_list_view);
    mEmptyTV = (TextView) popView.findViewById(R.id.tv_empty);
    mPopTitle = (TextView) popView.findViewById(R.id.pop_title);
    mLayoutTitle = (LinearLayout) popView.findViewById(R.id.layout_title);
    mBottomLayout = (LinearLayout) popView.findViewById(R.id.layout_bottom);
    mBrandInfos = new ArrayList<>();
    mCheckBrandInfos = new ArrayList<>();
    mBrandAdapter = new BrandAdapter(mBrandInfos);
    mRecyclerView.setCustomAdapter(mBrandAdapter);
    if (mLayoutParams != null) {
      mRecyclerView.setLayoutParams(mLayoutParams);
    }
    mRecyclerView.setRefreshEnabled(false);
    mRecyclerView.setLoadingMoreEnable(false);
    mClearTv = (TextView) popView.findViewById(R.id.tv_clear);
    mClearTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clear changes only the row states. The saved selection is untouched until OK, so
        // dismissing afterwards restores it.
        clearCheck();
      }
    });
    mTvOk = (TextView) popView.findViewById(R.id.tv_ok);
    mTvOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The selection is rebuilt from the current row states, so it holds exactly the items
        // checked at the moment OK is pressed.
        mCheckBrandInfos.clear();
        if (!UtilsCollections.isEmpty(mBrandInfos)) {
          for (ICheck iCheck : mBrandInfos) {
            if (iCheck.getCheckState()) {
              mCheckBrandInfos.add(iCheck);
            }
          }
        }
        if (mFilterPopCheck != null) {
          mFilterPopCheck.brandInfoCheck(mKey, mCheckBrandInfos);
        }
        dismiss();
      }
    });
    mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

      @Override
      public void onItemClick(View itemView, int position, long id) {
        // The item comes from the adapter's list, which is the caller's object. The flip is
        // provisional until OK, because dismissal rolls it back.
        ICheck check = mBrandAdapter.getDataList().get(position);
        check.setCheckState(!check.getCheckState());
        mTvOk.setText(mContext.getString(R.string.ok));
        mBrandAdapter.notifyDataSetChanged();
      }
    });

    popView.findViewById(R.id.layout_ware_dark).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        dismiss();
      }
    });
    setContentView(popView);
  }

  public void setEmptyWarnInfo(String warn) {
    mEmptyTV.setText(warn);
  }

  public void setPopTitle(String title) {
    // An empty or null title leaves the title bar in whatever visibility the layout gave it.
    if (!TextUtils.isEmpty(title)) {
      mLayoutTitle.setVisibility(View.VISIBLE);
      mPopTitle.setText(title);
    }
  }

  public void setPopupWindowHeigh(int height) {
    int listHeight = 0;
    setHeight(height);
    // 94 dp is reserved outside the list. Only when the remainder is under 150 dp is the list
    // given a fixed height. For example, a 200 dp popup leaves 106 dp, so the list is fixed at 106
    // dp; a 400 dp popup leaves 306 dp, and the list keeps its layout size.
    listHeight = height - UtilsScreen.dp2px(mContext, 94);
    if (listHeight < UtilsScreen.dp2px(mContext, 150)) {
      mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          listHeight);
      mRecyclerView.setLayoutParams(mLayoutParams);
    }
  }

  public void clearCheck() {
    // Unchecks every shown item in place, on the caller's objects, and resets the OK label.
    if (!UtilsCollections.isEmpty(mBrandAdapter.getDataList())) {
      for (ICheck iCheck : mBrandAdapter.getDataList()) {
        iCheck.setCheckState(false);
      }
    }
    mBrandAdapter.notifyDataSetChanged();
    mTvOk.setText(mContext.getString(R.string.ok));
  }

  public void setData(String key, List<ICheck> data) {
    mKey = key;
    // The caller's list is kept by reference, not copied. Items already checked in it become the
    // confirmed selection, so reopening keeps earlier choices.
    mBrandInfos = data;
    mCheckBrandInfos.clear();
    if (!UtilsCollections.isEmpty(mBrandInfos)) {
      mEmptyTV.setVisibility(View.GONE);
      for (ICheck iCheck : mBrandInfos) {
        if (iCheck.getCheckState()) {
          mCheckBrandInfos.add(iCheck);
        }
      }
    } else {
      // With an empty list, the empty-text view is shown in place of the rows.
      mEmptyTV.setVisibility(View.VISIBLE);
    }
    mTvOk.setText(mContext.getString(R.string.ok));
    mBrandAdapter.setData(mBrandInfos);
  }

  class BrandAdapter extends BaseRecyclerAdapter<BrandAdapter.ViewHolder, ICheck> {

    public BrandAdapter(List<ICheck> datas) {
      super(datas);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, ICheck item) {
      ViewHolder holder = (ViewHolder) viewHolder;
      holder.fillData(item);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent,
        int viewType) {
      TextView textView = new TextView(mContext);
      ViewGroup.LayoutParams layoutParams =
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      // Rows are plain TextViews with padding of one thirtieth of the screen width on each side
      // and background color C16.
      textView.setPadding(mScreenW / 30, mScreenW / 30, mScreenW / 30, mScreenW / 30);
      textView.setLayoutParams(layoutParams);
      textView.setBackgroundColor(
          ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C16));
      ViewHolder viewHolder = new ViewHolder(textView);
      return viewHolder;
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

      public ViewHolder(View itemView) {
        super(itemView);

      }

      public void fillData(ICheck item) {
        TextView tvName = (TextView) itemView;
        tvName.setText(item.getName());
        // A checked item gets color C413 and a bounded check drawable on the right. An unchecked
        // one has both reset, which matters for recycled views.
        if (item.getCheckState()) {
          tvName.setTextColor(ContextCompat.getColor(mContext, R.color.C413));
          Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.preorder_ic_wr_checked);
          mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
          tvName.setCompoundDrawables(null, null, mDrawable, null);
        } else {
          tvName.setTextColor(ContextCompat.getColor(mContext, R.color.C10));
          tvName.setCompoundDrawables(null, null, null, null);
        }
      }
    }
  }
}
