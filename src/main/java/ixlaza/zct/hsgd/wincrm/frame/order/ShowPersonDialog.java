/*
 * Shows a dialog that lists store persons page by page and lets the user pick one with a radio
 * button. The host activity must implement IActivityDialog, since the constructor casts it to
 * build the dialog once. showDialog loads the first page, further pages are asked of the
 * IAddPersonListener and delivered back through setList or ended with stopLoadData, and the chosen
 * person reaches selectPersonSucc when OK is tapped.
 */
package ixlaza.zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.WinStorePersonQueryInfoProtocol.StorePersionListPojo;
import zct.hsgd.component.protocol.winretailrb.WinStorePersonQueryInfoProtocol.StorePersonPojo;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class ShowPersonDialog
{
    private Dialog mDialog;
    private Activity mActivity;
    private WinRecyclerView mListView;
    private IAddPersonListener mListener;
    private PersonAdapter mAdapter;
    private List<StorePersionListPojo> mList;
    /**
     * Number of the last page loaded; showDialog sets it to 1 and setList raises it by one per
     * delivered page.
     */
    private int mCurrentPage = 1;
    /**
     * Person picked by tapping a row; rows compare against it by personId to decide which radio
     * button is checked.
     */
    private StorePersionListPojo mSelectData;


    public ShowPersonDialog(Activity activity)
    {
        this.mActivity = activity;
        mList = new ArrayList<>();
        initView();
    }

    public void setListener(IAddPersonListener listener)
    {
        this.mListener = listener;
    }

    private void initView()
    {
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_dlg_item_store_person, null);
        mListView = (WinRecyclerView) layout.findViewById(R.id.recycler_view);


        // The dialog is built once here and reused by every showDialog call.
        mDialog = ((IActivityDialog) mActivity).createDialog(new WinDialogParam(21)
                .setmMainView(layout)
                .setLayoutResid(R.layout.ixlaza_dlg_confirm_default_layout)
                .setTitleTxt(mActivity.getString(R.string.rb_select_person))
                .setShowTitleLayout(true)
                .setOkBtnTxt(mActivity.getString(R.string.ok)).setOkOnClick(new WinDialog.IWinDialogOnClick()
                {
                    @Override
                    public void onClick(WinDialog dialog)
                    {

                        // With no selection or no listener, tapping OK does nothing and the dialog
                        // stays open.
                        if (mSelectData != null && mListener != null)
                        {
                            mListener.selectPersonSucc(mSelectData);
                            dialog.dismiss();
                        }
                    }
                }).setCancelOnClick(new WinDialog.IWinDialogOnClick()
                {
                    @Override
                    public void onClick(WinDialog dialog)
                    {
                        // Ends any pending load-more spinner before closing.
                        mListView.stopLoadMore();
                        dialog.dismiss();
                    }
                }));
        // Recolors the two dialog buttons found by their ids in the shared dialog layout.
        Button button = (Button) mDialog.findViewById(R.id.win_dialog_right_btn);
        button.setTextColor(ContextCompat.getColor(mActivity, R.color.C0));
        Button button1 = (Button) mDialog.findViewById(R.id.win_dialog_left_btn);
        button1.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
    }

    public void showDialog(StorePersonPojo pojoData)
    {
        // Starts over from page 1 with the given page as the whole list; mSelectData is not
        // cleared, so a person chosen earlier stays checked if present again.
        mCurrentPage = 1;

        mList.clear();
        mList.addAll(pojoData.getDataList());
        mAdapter = new PersonAdapter(mList);
        mListView.setCustomAdapter(mAdapter);
        mListView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, int position, long id)
            {
                // Stores the tapped row, then rebinds every row so only the matching radio button
                // stays checked.
                mSelectData = mList.get(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        mListView.setPullRefreshEnable(false);
        // Load-more is offered only while fewer rows are shown than the total; with 20 rows of 45,
        // it stays on.
        if (mList.size() >= pojoData.getTotalRows())
        {
            mListView.setPullLoadEnable(false);
        }
        else
        {
            mListView.setPullLoadEnable(true);
        }
        mListView.setPullRefreshListViewListener(new IPullRefreshListViewListener()
        {

            @Override
            public void onRefresh()
            {
            }

            @Override
            public void onLoadMore()
            {
                // The listener is asked for the next page, and the page number goes up only when
                // setList delivers it. The host must answer with setList or stopLoadData to end
                // the load-more state.
                if (mListener != null)
                {
                    // Requests the page after the last loaded one, e.g. page 2 after the first
                    // showDialog.
                    mListener.loadMorePerson(mCurrentPage + 1);
                }
            }
        });
        mDialog.show();
    }


    public boolean isShowDialog()
    {
        // True while the dialog is on screen.
        return mDialog.isShowing() ? true : false;
    }


    public void setList(List<StorePersionListPojo> list, int totalRows)
    {
        // Counts the delivered page and appends it; with 20 rows per page and 45 in total, the
        // third page brings 45 rows and load-more is switched off.
        mCurrentPage = mCurrentPage + 1;
        mList.addAll(list);
        if (mList.size() >= totalRows)
        {
            mListView.setPullLoadEnable(false);
        }
        // Ends the load-more state before the adapter is given the grown list.
        mListView.stopLoadMore();
        mAdapter.setData(mList);
    }

    public class PersonAdapter extends
            BaseRecyclerAdapter<PersonAdapter.ViewHolder, StorePersionListPojo>
    {

        public PersonAdapter(List<StorePersionListPojo> list)
        {
            super(list);
        }

        /**
         * Rows are bound through the holder, which reads the dialog's current selection.
         */
        @Override
        public void onBindViewHolder(
                BaseRecyclerAdapter<ViewHolder, StorePersionListPojo>.BaseRecyclerViewHolder holder,
                int position, StorePersionListPojo data)
        {
            ((ViewHolder) holder).fillData(data);
        }

        @Override
        public ViewHolder createViewHolder(LayoutInflater layoutInflater,
                                           ViewGroup viewGroup, int i)
        {
            View v = layoutInflater.inflate(R.layout.ixlaza_item_select_person, null);
            return new ViewHolder(v);
        }

        class ViewHolder extends BaseRecyclerViewHolder
        {
            private LinearLayout mLinearLayout;
            private TextView mPersonTV;
            private RadioButton mRadioButton;

            public ViewHolder(View v)
            {
                super(v);
                mLinearLayout = (LinearLayout) v.findViewById(R.id.linearlayout);
                mPersonTV = (TextView) v.findViewById(R.id.tv_reason);
                mRadioButton = (RadioButton) v.findViewById(R.id.cb_reason);
                // Row width is forced to the parent's width, since the row layout is inflated
                // without a parent.
                mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            public void fillData(StorePersionListPojo tag)
            {
                mPersonTV.setText(tag.getRealName());
                // Checked only when this row's personId equals the selected one's.
                if (mSelectData != null && tag.getPersonId().equals(mSelectData.getPersonId()))
                {
                    mRadioButton.setChecked(true);
                }
                else
                {
                    mRadioButton.setChecked(false);
                }
            }
        }


    }

    /**
     * Implemented by the host: loadMorePerson must answer with setList or stopLoadData, and
     * selectPersonSucc receives the chosen person.
     */
    public interface IAddPersonListener
    {
        void loadMorePerson(int currentPage);

        void selectPersonSucc(StorePersionListPojo personPojo);
    }

    public void stopLoadData()
    {

        // Ends the load-more state without adding rows, for a load that brought no data.
        mListView.stopLoadMore();
    }

}
