/*
 * Shows the first SKU of the list passed in as "extra_prod" (image, name and attribute) and lets
 * the user mark it as recommended. The title-bar button builds a StoreProdOperate request from the
 * whole list plus the recommend flag and hands it to a ShelfEditPresenter created with no view.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.winretailrb.modle.ProductSku;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * 上架商品详情界面
 */

public class RbShelfProdDetailFragment extends WinResBaseFragment {


    private ImageManager mImageManager;
    private ShelfEditPresenter mPresenter;
    private ImageView mProdImg;
    private TextView mProdTitle;
    private TextView mProdAttribute;
    private CheckBox mCbRecomment;
    /**
     * Set by the checkbox listener and read only when the title-bar button is tapped, so the
     * request uses the state at that moment.
     */
    private boolean mIsRecommend = false;
    private List<ProductSku> mProdDatas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageManager = ImageManager.getInstance();
        mPresenter = new ShelfEditPresenter(null);
        // Reads the SKU list that RbShelfFragment puts under the same key.
        mProdDatas = (List<ProductSku>) getIntent().getSerializableExtra("extra_prod");

    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_shelf_prod_detail);
        mProdImg = (ImageView) findViewById(R.id.prod_img);
        mProdTitle = (TextView) findViewById(R.id.prod_title);
        mProdAttribute = (TextView) findViewById(R.id.prod_attribute);
        mCbRecomment = (CheckBox) findViewById(R.id.cb_recomment);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {

        // Only the first SKU is displayed, so the list must hold at least one entry; the request
        // still sends every SKU.
        ProductSku mdata = mProdDatas.get(0);
        mImageManager.displayImage(mdata.getSkuImage(), mProdImg);
        mProdTitle.setText(mdata.getProdName());
        mProdAttribute.setText(mdata.getSkuAttributeOption());
        mCbRecomment.setOnCheckedChangeListener(mCheckChange);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.rb_shelf));
        mTitleBarView.setTitle(getString(R.string.rb_shelf));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreProdOperate.RequestPara para = new StoreProdOperate.RequestPara();
                // The whole list is converted to JSON together with the recommend flag as it
                // stands at the moment of the tap.
                para.mProds = mPresenter.getJsonArrayProd(mProdDatas, mIsRecommend);
                para.mOperateType = 1;
                mPresenter.operateShelfProd(para);
            }
        });
    }

    /**
     * Keeps mIsRecommend in step with the checkbox; nothing is sent until the title-bar button is
     * tapped.
     */
    private CompoundButton.OnCheckedChangeListener mCheckChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            mIsRecommend = b;

        }
    };

}
