/*
 * Builds and at once shows a full-screen product share popup from a map of named values. Each
 * delegated property reads the map entry whose key is its own name, so the map must hold every
 * key, with a value of the declared type, before construction. The init block inflates the layout
 * and fills in the store name, description, title, prices, product image and mini program QR code.
 * It then wires the two share rows and the cancel row and shows the window over the given parent
 * view. The share-row listeners are given this popup, so they can reach its activity and fields.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.share

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import ixlaza.zct.hsgd.wincrm.R
import ixlaza.zct.hsgd.wincrm.frame.message.domain.RbProdParamMessage

import zct.hsgd.component.widget.WinImageView
import zct.hsgd.widget.WinToast
import zct.hsgd.winbase.TempData
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData
import zct.hsgd.winbase.libadapter.winimageloader.FailReason
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager
import zct.hsgd.wingui.winactivity.WinStatBaseActivity
import zct.hsgd.wingui.wintextview.WinTextView

/**
 * 描述：分享弹出框
 *
 */
class ProdSharePopWindow(val map: Map<String, Any?>) : PopupWindow() {
    /**
     * These are non-null vars with no initializer, so init must assign each one before it is read.
     * mView is inflated first because every other lookup searches it.
     */
    var mView: View
    var mWechatTV: RelativeLayout
    var mWechatMomentsTV: RelativeLayout
    var mCancelTV: TextView
    /**
     * Map delegation looks up the key named after the property on each read, and throws if the key
     * is absent or the value has another type.
     */
    val mActivity: WinStatBaseActivity by map
    val parent: View by map
    val haibao: String by map
    val desc: String by map
    val dataid: Int by map
    val unitprice: String by map
    val unitpricefen: String by map
    val skuname: String by map
    val skuimg: String by map
    val discount: String by map
    val discountfen: String by map
    val discountchecked: Boolean by map
    val messagedata: RBResponseData<RbProdParamMessage> by map

    /**
     * Thin helpers that forward to the hosting activity, for any holder of this popup.
     */
    fun hideProgressDialog() {
        mActivity.hideProgressDialog()
    }

    fun showProgressDialog() {
        mActivity.showProgressDialog()
    }

    fun getString(stringid: Int): String {
        return mActivity.getString(stringid)
    }

    init {
        // 获得布局文件
        mView = View.inflate(mActivity, R.layout.ixlaza_wgt_shareprod_content, null)
        // 显示动画
        mView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.component_popup_fade_ins))
        val llPopup = mView.findViewById<View>(R.id.contentLL) as LinearLayout
        llPopup.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.component_push_bottom_in_photo))
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        // 高度
        height = ViewGroup.LayoutParams.MATCH_PARENT
        //背景透明
        setBackgroundDrawable(BitmapDrawable())
        mWechatTV = mView.findViewById<View>(R.id.id_wechatrl) as RelativeLayout
        mWechatTV.setOnClickListener(WechatShareClickListener(this))
        mWechatMomentsTV = mView.findViewById<View>(R.id.id_wechatmomentsrl) as RelativeLayout
        mWechatMomentsTV.setOnClickListener(MomentsShareClickListener(this))
        mCancelTV = mView.findViewById<View>(R.id.tv_cancel) as TextView
        mCancelTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        val storeNameTV = mView.findViewById<WinTextView>(R.id.id_shareprod_storenametv)
        // The store name comes from TempData under the key storeahortname and is null when that
        // key is absent.
        val storeName = TempData.get<String?>("storeahortname", null)
        storeNameTV.setText(storeName)
        val descTV = mView.findViewById<WinTextView>(R.id.id_shareprod_desc)
        // An empty description hides its view instead of leaving a blank line.
        if (TextUtils.isEmpty(desc)) {
            descTV.setVisibility(View.GONE)
        } else {
            descTV.setText(desc)
        }
        val skunameTV = mView.findViewById<WinTextView>(R.id.id_shareprod_skuname)
        val skuName = skuname
        // For example, haibao "A" and skuname "B" give the title 「A」 B.
        skunameTV.setText("「" + haibao + "」 " + skuName)
        val moneyLeftTV = mView.findViewById<WinTextView>(R.id.id_shareprod_money_left)
        val moneyHuobiLeftTV = mView.findViewById<WinTextView>(R.id.id_shareprod_money_huobileft)
        val moneyRightTV = mView.findViewById<WinTextView>(R.id.id_shareprod_money_right)
        // The price is the integer part plus the fen string as given. unitprice "12" with
        // unitpricefen "5" gives "12.5", and both empty give "0.00". The discounted price below is
        // built the same way.
        var price = "0"
        if (!TextUtils.isEmpty(unitprice)) {
            price = unitprice
        }
        if (!TextUtils.isEmpty(unitpricefen)) {
            price += "." + unitpricefen
        } else {
            price += ".00"
        }
        var huobiPrice = "0"
        if (!TextUtils.isEmpty(discount)) {
            huobiPrice = discount
        }
        if (!TextUtils.isEmpty(discountfen)) {
            huobiPrice += "." + discountfen
        } else {
            huobiPrice += ".00"
        }
        // When the discount is checked, the left view shows the discounted price and the right
        // view shows the unit price, prefixed with the rb_shelf_yuan string and struck through.
        // Otherwise the right view is hidden and the left view shows the unit price.
        if (discountchecked) {
            moneyRightTV.setText(getString(R.string.rb_shelf_yuan) + price)
            moneyLeftTV.setText(huobiPrice)
            moneyRightTV.setVisibility(View.VISIBLE)
            val tp = moneyRightTV.getPaint()
            tp.setFlags(Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG)
        } else {
            moneyRightTV.setVisibility(View.GONE)
            moneyLeftTV.setText(price)
        }
        val skuImgView = mView.findViewById<WinImageView>(R.id.id_shareprod_img)
        val skuImgUrl = skuimg
        // A failed product image load is ignored, unlike the QR code below, which shows a toast on
        // failure.
        ImageManager.getInstance().loadImage(skuImgUrl, object : IImageLoadingListener {
            override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {

            }

            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap) {
                skuImgView.setImageBitmap(loadedImage)
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {

            }

            override fun onLoadingStarted(imageUri: String, view: View) {

            }
        })
        val qrcodeImg = mView.findViewById<WinImageView>(R.id.id_shareprod_qrcode)
        // The QR code URL comes from the data inside messagedata.
        val qrcodeImgUrl = messagedata.getData().getMminiProgramCodeUrl()
        ImageManager.getInstance().loadImage(qrcodeImgUrl, object : IImageLoadingListener {
            override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {
                WinToast.show(mActivity, R.string.rb_share_dymic_img)
            }

            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                qrcodeImg.setImageBitmap(loadedImage)
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {

            }

            override fun onLoadingStarted(imageUri: String, view: View) {

            }
        })
        //如果窗口存在，则更新
        if (!mActivity.isFinishing) {
            isFocusable = true //menu菜单能够获取焦点
            isOutsideTouchable = true //menu菜单能够点击其他，消失菜单
            setContentView(mView)
            // The popup is shown only while the activity is not finishing, because attaching a
            // window to a closing activity can fail.
            if (!mActivity.isFinishing) {
                // With MATCH_PARENT width and height, the window covers the parent's window from
                // its top-left corner, and update applies the focus and touch settings made above.
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
                update()
            }
        }
    }
}
