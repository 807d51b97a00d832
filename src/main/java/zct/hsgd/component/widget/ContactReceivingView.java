/*
 * Shows an order's receiver in three text views, built from the component_wgt_contact_receiving
 * layout.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.R;

/**
 * The receiver of an order: name, phone and address, tapped to choose another.
 */
public class ContactReceivingView extends LinearLayout {
    /**
     * Public so that callers set the name, phone and address text directly.
     */
    public TextView mNameTextView;
    public TextView mPhoneNumberTextView;
    public TextView mAddrTextView;

    public ContactReceivingView(Context context) {
        this(context, null);
    }

    public ContactReceivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root and attachToRoot true makes the layout's views children of
        // this LinearLayout, which is why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.component_wgt_contact_receiving, this, true);
        mNameTextView = (TextView) findViewById(R.id.contact_name_tv);
        mPhoneNumberTextView = (TextView) findViewById(R.id.contact_phone_tv);
        mAddrTextView = (TextView) findViewById(R.id.contact_addr_tv);
    }
}
