/*
 * Shows the store turnover overview: turnover, browse, create and complete figures, each with a
 * comparison string. onCreateView creates a BusinessInquiryPresenter, initFragment binds the views
 * and requests the data, and the result comes back through refreshUI. onDestroy tells the
 * presenter to drop this view, and setText colours each comparison by its leading sign.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.winretailrb.WinStoreTurnoverInfoProtocol;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wingui.wintextview.WinTextView;

public class BusinessInquiryFragment extends WinResBaseFragment implements BusinessInquiryContract.View {

    /**
     * Set in onCreateView and set to null in onDestroy.
     */
    private BusinessInquiryContract.Presenter mPresenter;

    private WinTextView mBusinessData;

    private WinTextView mBusinessDataCompare;


    private WinTextView mBusinessBrowsePeople;

    private WinTextView mBusinessBrowsePeopleCompare;

    private WinTextView mTakeOrderPeople;

    private WinTextView mTakeOrderPeopleCompare;

    private WinTextView mOrders;

    private WinTextView mOrdersCompare;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceStat) {

        setContentView(R.layout.ixlaza_frgt_businessinquiry);
        mActivity.setTheme(R.style.AppCompatNoActionBarTheme);

        // mPresenter must be set before initFragment runs, because initFragment calls it.
        mPresenter = new BusinessInquiryPresenter(this);

        return super.onCreateView(inflater, container, savedInstanceStat);
    }


    @Override
    protected void initFragment() {
        super.initFragment();

        mBusinessData = (WinTextView) findViewById(R.id.id_bi_business_data_today);
        mBusinessDataCompare = (WinTextView) findViewById(R.id.id_bi_business_compare_with_yesterday);

        mBusinessBrowsePeople = (WinTextView) findViewById(R.id.id_bi_business_browse_people);
        mBusinessBrowsePeopleCompare = (WinTextView) findViewById(R.id.id_bi_business_browse_peoplecomparewithyesterday);

        mTakeOrderPeople = (WinTextView) findViewById(R.id.id_bi_business_takeorder_people);
        mTakeOrderPeopleCompare = (WinTextView) findViewById(R.id.id_bi_business_takeorder_peoplecomparewithyesterday);

        mOrders = (WinTextView) findViewById(R.id.id_bi_business_orders);
        mOrdersCompare = (WinTextView) findViewById(R.id.id_bi_business_orders_peoplecomparewithyesterday);

        // The request is sent only after all eight text views are bound, because refreshUI writes
        // to each of them.
        mPresenter.getStoreTurnoverInfo();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The presenter clears its reference to this view, and mPresenter is then nulled, so
        // nothing may call through it after onDestroy.
        mPresenter.onDestroy();
        mPresenter = null;

    }


    @Override
    public void refreshUI(WinStoreTurnoverInfoProtocol.GetStoreTurnoverInfoMessageDataPojo data) {

        // All four metrics follow one pattern: UtilsNumber.getEnglishString formats the raw value,
        // then the comparison string goes to setText to be coloured by its sign.
        String englishString = UtilsNumber.getEnglishString(data.getTurnover());
        mBusinessData.setText(englishString);
        String turnoverCompare = data.getTurnoverCompare();
        setText(mBusinessDataCompare, turnoverCompare);

        String s = UtilsNumber.getEnglishString(data.getBrowseNum());
        mBusinessBrowsePeople.setText(s);
        String browseNumCompare = data.getBrowseNumCompare();
        setText(mBusinessBrowsePeopleCompare, browseNumCompare);

        String s1 = UtilsNumber.getEnglishString(data.getCreateNum());
        mTakeOrderPeople.setText(s1);
        String createNumCompare = data.getCreateNumCompare();
        setText(mTakeOrderPeopleCompare, createNumCompare);

        String s2 = UtilsNumber.getEnglishString(data.getCompleteNum());
        mOrders.setText(s2);
        String completeNumCompare = data.getCompleteNumCompare();
        setText(mOrdersCompare, completeNumCompare);

    }

    /**
     * 设置文字及相应颜色
     */
    public void setText(WinTextView textView, String data) {
        // data must not be null, because startsWith is called on it. For example, "+5" gets C3,
        // "-5" gets C5, and anything else, such as "0", gets C11. The text itself is always shown
        // unchanged.
        if (data.startsWith("+")) {

            textView.setTextColor(getResources().getColor(R.color.C3));
            textView.setText(data);
        } else if (data.startsWith("-")) {

            textView.setTextColor(getResources().getColor(R.color.C5));
            textView.setText(data);
        } else {

            textView.setTextColor(getResources().getColor(R.color.C11));
            textView.setText(data);
        }
    }
}
