/*
 * Binds M764Response items to rows that hold a channel name and an editable price field. Each
 * price field carries its item as a tag, and a text watcher writes accepted edits back through
 * setPrice, so the caller's item objects end up holding the edited prices. The constructor flag
 * decides whether the price fields can take focus and be typed into.
 */
package zct.hsgd.shelfmanagement.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M764Response;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;

public class EditProdInfoAdapter extends BaseAdapter {

	private List<M764Response> mProd;
	private LayoutInflater mInflater;
	private boolean mCanEdite;

	public EditProdInfoAdapter(Context context, List<M764Response> list,
			boolean flag) {
		mProd = list;
		mInflater = LayoutInflater.from(context);
		mCanEdite = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		M764Response info = mProd.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shelf_item_prod_price,
					null);
			holder = new ViewHolder();
			holder.mChannelNameTV = (TextView) convertView
					.findViewById(R.id.channelNameTV);
			holder.mChannelPriceET = (EditText) convertView
					.findViewById(R.id.channelPriceET);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String channelName = info.getName();
		String channelPrice = info.getPrice();
		// A null or empty price shows as a blank field; otherwise the string is parsed as a float
		// and reformatted with the app's price format string.
		if (TextUtils.isEmpty(channelPrice)) {
			channelPrice = "";
		} else {
			float priceY = Float.parseFloat(channelPrice);
			channelPrice = String.format(WinBase.getApplication().getString(
					R.string.winretail_float_price_format), priceY);
		}

		holder.mChannelNameTV.setText(channelName);
		// The tag is set before setText because any watcher already attached to this recycled
		// field fires on setText and writes into whatever item the tag holds, so the tag must
		// already point at this row's item.
		holder.mChannelPriceET.setTag(info);
		holder.mChannelPriceET.setText(channelPrice);
		holder.mChannelPriceET.addTextChangedListener(new MyTextWatcher(
				holder.mChannelPriceET));
		holder.mChannelPriceET.setFocusable(mCanEdite);
		holder.mChannelPriceET.setFocusableInTouchMode(mCanEdite);
		return convertView;
	}

	private static class ViewHolder {
		// 通道名称
		private TextView mChannelNameTV;
		// 价格
		private EditText mChannelPriceET;
	}

	static class MyTextWatcher implements TextWatcher {

		private EditText mEditText;

		MyTextWatcher(EditText editText) {
			mEditText = editText;
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String price = mEditText.getText().toString();
			// When the text fails the number check, the final character is removed and the item is
			// left unchanged; that deletion runs this callback again with the shorter text.
			if (editable.length() > 0) {
				int pos = editable.length() - 1;
				if (!UtilsUserAccountMatcher.numberText(price)) {
					editable.delete(pos, pos + 1);
					return;
				}
			}
			// Valid or empty text is stored on the tagged item, so edits land in the items of the
			// list the adapter was built with.
			M764Response tag = (M764Response) mEditText.getTag();
			if (tag != null) {
				tag.setPrice(price);
			}
		}
	}

	public int getCount() {
		return mProd.size();
	}

	public Object getItem(int position) {
		return mProd.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

}
