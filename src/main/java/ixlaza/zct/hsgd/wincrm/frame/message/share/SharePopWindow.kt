/*
 * Bottom-sheet popup that lets the user share a WeChat mini-program card or a screenshot of a
 * store poster to WeChat Moments. Construction does everything: it reads the activity, anchor view
 * and poster slogan from the map, inflates and animates the layout, wires the share and cancel
 * buttons, and creates a SharePresenter. It then requests the poster content and shows itself over
 * the anchor. The friends button sends presenter-supplied mini-program parameters to
 * WeChatBindingHelper, while the Moments button saves a capture of the poster and passes its path
 * to MallManager.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.support.constraint.Guideline
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import java.io.File

import ixlaza.zct.hsgd.wincrm.R
import ixlaza.zct.hsgd.wincrm.frame.message.domain.MiniParamMessage
import ixlaza.zct.hsgd.wincrm.frame.message.domain.ShareContentVo

import zct.hsgd.component.libadapter.wechatbinding.WeChatBindingHelper
import zct.hsgd.component.libadapter.winshare.WXMiniProgramObject
import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback
import zct.hsgd.component.widget.WinImageView
import zct.hsgd.widget.WinToast
import zct.hsgd.widget.WinToastParam
import zct.hsgd.winbase.WinBase
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData
import zct.hsgd.winbase.libadapter.winimageloader.FailReason
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper
import zct.hsgd.winbase.utils.UtilsDir
import zct.hsgd.winbase.utils.UtilsFile
import zct.hsgd.winbase.winlog.WinLog
import zct.hsgd.wincrm.frame.mall.manager.MallManager
import zct.hsgd.wingui.winactivity.WinStatBaseActivity
import zct.hsgd.wingui.wintextview.WinTextView

//页面分享内容的弹窗
class SharePopWindow(val map: Map<String, Any?>) : PopupWindow() {

    /**
     * Delegated to the constructor map under the key "mActivity"; the map is read on every access,
     * so a missing key throws NoSuchElementException and a value of another type fails the cast.
     */
    val mActivity: WinStatBaseActivity by map

    val parent: View by map

    /**
     * Slogan shown on the poster and wrapped in corner brackets in the mini-program title; the
     * same map-lookup rules as mActivity apply.
     */
    val haibao: String by map

    var mView: View
    var mWechatTV: RelativeLayout
    var mWechatMomentsTV: RelativeLayout
    var mCancelTV: TextView
    /**
     * Assigned near the end of init, after the click listeners are set; this works only because
     * those listeners run on later clicks, never during construction.
     */
    lateinit var mSharePresenter: SharePresenter

    init {
        // Inflated without a parent; it becomes the popup content only at setContentView below,
        // and every view lookup in this class goes through it.
        mView = View.inflate(mActivity, R.layout.ixlaza_wgt_sharestore_content, null)
        mView.startAnimation(
            AnimationUtils.loadAnimation(
                mActivity,
                R.anim.component_popup_fade_ins
            )
        )

        // The whole view fades in while the inner content block slides up from the bottom.
        val contentLL = mView.findViewById<LinearLayout>(R.id.contentLL)
        contentLL.startAnimation(
            AnimationUtils.loadAnimation(
                mActivity,
                R.anim.component_push_bottom_in_photo
            )
        )

        width = LinearLayout.LayoutParams.MATCH_PARENT
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.MATCH_PARENT
        // A non-null background, together with focusable and outside-touchable below, lets taps
        // outside the content and the back key dismiss the popup.
        setBackgroundDrawable(BitmapDrawable())
        // 获取布局中的控件
        mWechatTV = mView.findViewById(R.id.id_wechatrl)
        // Friends share: logs a click statistic, then fetches mini-program parameters through the
        // presenter and builds the WeChat card from the response.
        mWechatTV.setOnClickListener {
            WinStatHelper.getInstance().addClickEvent(
                WinBase.getApplication(),
                "click_b_home_friends",
                "",
                "",
                mActivity.getString(R.string.click_b_home_friends)
            )
            //分享给微信好友朋友
            mSharePresenter.getShareMiniContent(object : IRBProtocolCallback<MiniParamMessage> {
                override fun onSuccessful(data: RBResponseData<MiniParamMessage>) {
                    val wxObject = WXMiniProgramObject()
                    val miniParam = data.data
                    wxObject.description = miniParam.description
                    wxObject.webpageUrl = miniParam.webpageUrl
                    wxObject.userName = miniParam.userName
                    wxObject.path = miniParam.path
                    // Prefixes the slogan in corner brackets, e.g. haibao "Fresh" and title "My
                    // Store" give "「Fresh」 My Store".
                    wxObject.title = "「${this@SharePopWindow.haibao}」 ${miniParam.title}"
                    wxObject.transaction = miniParam.transaction
                    WeChatBindingHelper.shareMiniProgranm(this@SharePopWindow.mActivity, wxObject)
                    // The popup closes only after a successful handoff; on failure it stays open
                    // so the user can try again.
                    dismiss()
                }

                override fun onFailure(data: RBResponseData<*>) {
                    // Shows the server message carried by the failed response.
                    WinToast.show(mActivity, data.message)
                }

                override fun onDone() {
                    mActivity.hideProgressDialog()
                }
            })

        }
        mWechatMomentsTV = mView.findViewById(R.id.id_wechatmomentsrl)
        mWechatMomentsTV.setOnClickListener {
            WinStatHelper.getInstance().addClickEvent(
                WinBase.getApplication(),
                "click_b_home_moments",
                "",
                "",
                mActivity.getString(R.string.click_b_home_moments)
            )
            WinLog.t()
            //分享给微信朋友圈
            val layout = mView.findViewById<LinearLayout>(R.id.win_dialog_main)
            BitmapFactory.decodeResource(
                mActivity.resources, R.drawable.ixlaza_bg_friendcycle
            )
            // Renders the view through its drawing cache and returns null when no cache can be
            // built.
            val captureView = { mainlayout: View ->
                mainlayout.isDrawingCacheEnabled = true
                mainlayout.buildDrawingCache(true)
                val drawingCache = mainlayout.drawingCache
                if (drawingCache != null) {
                    // Copies the cache bitmap, because turning the drawing cache off on the next
                    // line releases the cached one.
                    val bitmap = Bitmap.createBitmap(drawingCache)
                    mainlayout.isDrawingCacheEnabled = false
                    bitmap
                } else {
                    null
                }
            }
            // Gives the saved PNG an opaque white background instead of a transparent one.
            layout.background = ColorDrawable(Color.WHITE)
            val bitmap = captureView(layout)
            if (bitmap != null) {
                // Writes to the same fixed file name on every share, so only the latest capture is
                // kept.
                UtilsFile.writeShareBitmapToSdcard(
                    bitmap,
                    File(UtilsDir.getImgPath(), "win_rb_share_img.png")
                )
                val imagePath = "${UtilsDir.getImgPath()}win_rb_share_img.png"
                // Looks up the Moments platform by the English name held in string resources.
                val platform = WinShareSDKHelper.getPlatform(
                    mActivity,
                    mActivity.getString(R.string.rb_share_wechatmoments_en)
                )
                MallManager.share(mActivity, "", "", "", "", platform, imagePath)
            } else WinToast.appendF(WinToastParam().setMsg("分享朋友圈失败"))
            // Runs whether or not the capture succeeded, so a failed capture closes the popup
            // right after its toast.
            dismiss()
        }

        mCancelTV = mView.findViewById(R.id.tv_cancel)
        mCancelTV.setOnClickListener { dismiss() }
        // The presenter reports loading state through this IShareDao, which forwards both progress
        // calls to the activity.
        mSharePresenter = SharePresenter(object : IShareDao {
            override fun showProgressDialog() {
                mActivity.showProgressDialog()
            }

            override fun hideProgressDialog() {
                mActivity.hideProgressDialog()
            }
            //处理请求回来的错误码
            override fun onReqMessageFailed(errorCode: Int) {
            }

        })
        // Requested immediately during construction; on success the poster is filled in, on
        // failure the server message is toasted.
        mSharePresenter.getShareContent(object : IRBProtocolCallback<ShareContentVo> {
            override fun onSuccessful(data: RBResponseData<ShareContentVo>) {
                showShareContent(this@SharePopWindow.mActivity, data, true)
            }

            override fun onFailure(data: RBResponseData<*>) {
                WinToast.show(mActivity, data.message)
            }

            override fun onDone() {
                mActivity.hideProgressDialog()
            }
        })

        // Showing a popup window on a finishing activity can raise a window token error, so the
        // content is set and the window shown only while the activity is still alive.
        if (mActivity.isFinishing.not()) {//activity非finish状态
            setFocusable(true)
            setOutsideTouchable(true)
            setContentView(mView)
            if (mActivity.isFinishing.not()) {//activity非finish状态
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
                update()
            }
        }
    }


    /***
     * 加载分享海报页面
     */
    fun showShareContent(
        context: Context,
        data: RBResponseData<ShareContentVo>,
        share: Boolean,
    ) {

        // Without a store short name the poster stays as inflated: no slogan, name or QR code is
        // filled in.
        if (TextUtils.isEmpty(data.data.storeShortName)) {
            return
        }

        val miniProgramCodeUrl = data.data.miniProgramCodeUrl

        val haibaotv = mView.findViewById<WinTextView>(R.id.id_sharemystore_text)
        haibaotv.text = haibao
        // Posted so the measurement runs after layout, when guideline positions and the text
        // height are known rather than zero.
        haibaotv.post {
            val guideline = mView.findViewById<Guideline>(R.id.id_sharemystore_haibao_bottom)
            val tempguideline1 = mView.findViewById<Guideline>(R.id.id_sharemystore_haibao_left)
            val tempguideline2 = mView.findViewById<Guideline>(R.id.id_sharemystore_haibao_right)
            val guideline0 = mView.findViewById<Guideline>(R.id.id_sharemystore_haibao_top)
            // Shifts the slogan by half the space it leaves in the band between the top and bottom
            // guidelines: top 400, bottom 600 and text height 100 give dis 50, so the text moves
            // down 50 px.
            val dis = (guideline.bottom - guideline0.top - haibaotv.height) / 2
            haibaotv.translationY = dis.toFloat()
            // Width spans from the left guideline to the right guideline.
            haibaotv.width = tempguideline2.right - tempguideline1.right
        }

        val nametv = mView.findViewById<WinTextView>(R.id.id_sharemystore_name)
        nametv.text = data.data.storeShortName
        nametv.post {
            val guideline = mView.findViewById<Guideline>(R.id.id_sharemystore_name_bottom)
            val tempguideline1 = mView.findViewById<Guideline>(R.id.id_sharemystore_haibao_left)
            val tempguideline2 = mView.findViewById<Guideline>(R.id.id_sharemystore_haibao_right)
            val guideline0 = mView.findViewById<Guideline>(R.id.id_sharemystore_name_top)
            // Moves the name so that its top lines up with the name-top guideline.
            val dis = guideline0.top - nametv.top
            nametv.translationY = dis.toFloat()
            // Same span as the slogan minus 54 px, e.g. guidelines at 100 and 700 give a 546 px
            // wide name.
            nametv.width = tempguideline2.right - tempguideline1.right - 54
        }

        val iv = mView.findViewById<WinImageView>(R.id.id_sharemystore_qrcode)
        // The QR code is loaded by URL without binding it to a view, and is set on iv by hand once
        // the bitmap arrives.
        ImageManager.getInstance()
            .loadImage(miniProgramCodeUrl, object : IImageLoadingListener {
                override fun onLoadingFailed(
                    imageUri: String,
                    view: View,
                    failReason: FailReason,
                ) {
                    // A failure only shows a toast; the QR view keeps whatever image it already
                    // had.
                    WinToast.show(context, R.string.rb_share_dymic_img)
                }

                override fun onLoadingStarted(imageUri: String, view: View) {
                }

                // Cancellation hides the activity progress dialog.
                override fun onLoadingCancelled(imageUri: String, view: View) {
                    mActivity.hideProgressDialog()
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    // loadedImage may be null, in which case the QR image is cleared.
                    iv.setImageBitmap(loadedImage)
                }

            })

    }


}
