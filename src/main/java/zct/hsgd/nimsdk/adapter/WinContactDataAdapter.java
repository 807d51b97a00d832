/*
 * Backs a contact ListView: it holds WinNimUserInfo rows in an in-memory list, inflates or
 * recycles a row view per position, and fills in name, mobile, avatar and a role badge parsed from
 * each user's JSON ext string. Callers replace the rows with setContactData or append to them with
 * addContactData, and both trigger a redraw through notifyDataSetChanged. Tapping a row's call
 * area passes that user's mobile to NaviEngine, using the owning fragment's activity.
 */
package zct.hsgd.nimsdk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p11xx.model.WinNimUserInfo;
import zct.hsgd.nimsdk.R;
import zct.hsgd.nimsdk.activity.WinContactListFragment;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.wintextview.WinTextView;

public class WinContactDataAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private WinContactListFragment mFragment;

    /**
     * Row source, changed only through setContactData or addContactData so that each change is
     * followed by notifyDataSetChanged.
     */
    private List<WinNimUserInfo> mData;

    /**
     * Needs the fragment to be attached already, because the inflater is taken from its activity
     * at construction.
     */
    public WinContactDataAdapter(WinContactListFragment mFragment) {
        this.mInflater = LayoutInflater.from(mFragment.getActivity());
        this.mFragment = mFragment;
        this.mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are added or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder sHolder = null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a ViewHolder tag; later recycles then skip findViewById.
        if (null == convertView) {

            convertView = mInflater.inflate(R.layout.nim_item_contacts_list, null);
            sHolder = new ViewHolder();
            sHolder.mHeadIv = (HeadImageView) convertView.findViewById(R.id.img_head);
            sHolder.mNickName = (TextView) convertView.findViewById(R.id.tv_nickname);
            sHolder.mUserPhoneNum = (TextView) convertView.findViewById(R.id.tv_phone_number);
            sHolder.mUserRole = (WinTextView) convertView.findViewById(R.id.tv_user_type);
            sHolder.mCallPhone = (RelativeLayout) convertView.findViewById(R.id.call_phone);
            sHolder.mBottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(sHolder);
        } else {
            sHolder = (ViewHolder) convertView.getTag();
        }

        final WinNimUserInfo sUserInfo = (WinNimUserInfo) getItem(position);

        sHolder.mNickName.setText(sUserInfo.getName());
        sHolder.mUserPhoneNum.setText(sUserInfo.getMobile());
        sHolder.mHeadIv.loadAvatar(sUserInfo.getAvatar());

        setRoleView(sUserInfo, sHolder);

        // A fresh listener is attached on every bind so that a recycled row dials the user it now
        // shows, not the one it showed before.
        sHolder.mCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                NaviEngine.doJumpToCallPhone(mFragment.getActivity(), sUserInfo.getMobile());
            }
        });

        // The divider is hidden only under the last row. Both branches set visibility because a
        // recycled view may carry the other state; with 5 rows, position 4 hides it and position 3
        // shows it.
        if (position == getCount() - 1) {
            sHolder.mBottomLine.setVisibility(View.GONE);
        } else {
            sHolder.mBottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private void setRoleView(final WinNimUserInfo info, ViewHolder holder) {

        // Resets the badge to the neutral colour and empty text first, so a recycled row never
        // keeps a previous user's role.
        holder.mUserRole.setStrokeColor(getColor(R.color.C16));
        holder.mUserRole.setTextColor(getColor(R.color.C16));
        holder.mUserRole.setText("");
        if (info.getExt() != null && !TextUtils.isEmpty(info.getExt())) {
            JSONObject sExt;
            try {
                sExt = new JSONObject(info.getExt());
                // getString throws JSONException when the key is absent or ext is not valid JSON;
                // the exception is logged and the reset badge stays. Roles other than the three
                // listed also leave the badge blank.
                String role = sExt.getString("role");
                if (!TextUtils.isEmpty(role)) {
                    if ("dealer".equals(role)) {
                        holder.mUserRole.setStrokeColor(getColor(R.color.C12));
                        holder.mUserRole.setTextColor(getColor(R.color.C12));
                        holder.mUserRole.setText(R.string.role_dealer);
                    } else if ("saler".equals(role)) {
                        holder.mUserRole.setStrokeColor(getColor(R.color.C12));
                        holder.mUserRole.setTextColor(getColor(R.color.C12));
                        holder.mUserRole.setText(R.string.role_saler);
                    } else if ("sr".equals(role)) {
                        holder.mUserRole.setStrokeColor(getColor(R.color.C12));
                        holder.mUserRole.setTextColor(getColor(R.color.C12));
                        holder.mUserRole.setText(R.string.role_sr);
                    }
                }
            } catch (JSONException e) {
                WinLog.t(e);
            }
        } else {
            holder.mUserRole.setStrokeColor(getColor(R.color.C16));
            holder.mUserRole.setTextColor(getColor(R.color.C16));
            holder.mUserRole.setText("");
        }
    }

    private int getColor(int pColor) {
        return mFragment.getResources().getColor(pColor);
    }

    /**
     * Appends after the existing rows; pList must be non-null because addAll is called on it
     * directly.
     */
    public void addContactData(List<WinNimUserInfo> pList) {
        if (mData != null) mData.addAll(pList);
        notifyDataSetChanged();
    }


    /**
     * Replaces all rows in place, keeping the same list instance.
     */
    public void setContactData(List<WinNimUserInfo> pList) {
        if (mData != null) {
            mData.clear();
            mData.addAll(pList);
        }

        notifyDataSetChanged();
    }

    private static class ViewHolder {
        HeadImageView mHeadIv;
        TextView mNickName;
        TextView mUserPhoneNum;
        WinTextView mUserRole;
        RelativeLayout mCallPhone;
        View mBottomLine;
    }
}
