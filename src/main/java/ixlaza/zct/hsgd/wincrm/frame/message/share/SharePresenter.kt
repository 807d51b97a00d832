/*
 * Fetches share data through two protocol requests and builds share dialogs that show a store name
 * and a QR code loaded from a URL. showShareContent takes the snapshot when the share button is
 * clicked. It copies the dialog layout, stretches a background drawable to the same size, draws
 * the snapshot over it, writes a PNG and passes its path to MallManager.share. showShareContent1
 * instead writes the snapshot as soon as the QR code loads, and its share button only passes the
 * stored path. Both cast the context to WinDialogBaseActivity. Both call mDao back to hide a
 * progress dialog once the image load ends.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.support.constraint.Guideline
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.io.File

import ixlaza.zct.hsgd.wincrm.R
import ixlaza.zct.hsgd.wincrm.frame.message.domain.MiniParamMessage
import ixlaza.zct.hsgd.wincrm.frame.message.domain.ShareContentVo
import ixlaza.zct.hsgd.wincrm.frame.message.protocol.WinShareMiniProtocol
import ixlaza.zct.hsgd.wincrm.frame.message.protocol.WinShareProtocol

import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback
import zct.hsgd.component.widget.WinImageView
import zct.hsgd.widget.WinToast
import zct.hsgd.winbase.WinBase
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData
import zct.hsgd.winbase.libadapter.winimageloader.FailReason
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager
import zct.hsgd.winbase.utils.UtilsDir
import zct.hsgd.winbase.utils.UtilsFile
import zct.hsgd.winbase.utils.UtilsScreen
import zct.hsgd.wincrm.frame.mall.manager.MallManager
import zct.hsgd.wingui.winactivity.WinDialogBaseActivity
import zct.hsgd.wingui.windialog.WinDialogParam
import zct.hsgd.wingui.wintextview.WinTextView

/**
 * mDao is called back to hide the caller's progress dialog whenever a QR code load fails,
 * completes or is cancelled.
 */
class SharePresenter(val mDao: IShareDao) {
    private var mPopWindow: SharePopWindow? = null

    /**
     * The reply arrives asynchronously through callback, as RBResponseData<ShareContentVo>, the
     * same type both dialog methods take.
     */
    fun getShareContent(callback: IRBProtocolCallback<ShareContentVo>) {
        val protocol = WinShareProtocol()
        protocol.setCallback(callback)
        protocol.sendRequest()
    }

    /**
     * Same request pattern as getShareContent, using the mini-program protocol and payload type.
     */
    fun getShareMiniContent(callback: IRBProtocolCallback<MiniParamMessage>) {
        val protocol = WinShareMiniProtocol()
        protocol.setCallback(callback)
        protocol.sendRequest()
    }

    /**
     * Returns without any dialog when storeShortName is null or empty. The share flag decides
     * whether the share button is shown and wired up.
     */
    fun showShareContent(context: Context, data: RBResponseData<ShareContentVo>, share: Boolean) {
        val contentVo = data.data
        if (TextUtils.isEmpty(contentVo.storeShortName)) {
            return
        }

        val codeUrl = contentVo.miniProgramCodeUrl
        // The close icon is placed as the dialog's bottom view, and its click listener further
        // down dismisses the dialog.
        var WinImageView = WinImageView(context, null)
        WinImageView.setImageResource(R.drawable.ixlaza_btn_closedlg)
        // The same 0.9 ratio is used for both width and height.
        val wid = 0.9f
        val param = WinDialogParam(1)
                .setLayoutResid(R.layout.ixlaza_wgt_share_content_pic_constraint)
                .setCancelableOnBack(true)
                .setBottomView(WinImageView)
                .setCancelableonoutside(true)
                .setWidthratio(wid)
                .setHeighratio(wid)
        // The cast throws ClassCastException if the context is not a WinDialogBaseActivity.
        val dialog = (context as WinDialogBaseActivity).createDialog(param)
        val shortNameTV = dialog.findViewById(R.id.id_sharemystore_text) as WinTextView
        shortNameTV.text = contentVo.storeShortName
        // post defers the work until after layout, so guideline positions and text height are
        // measured values rather than zero.
        shortNameTV.post {
            val guideline_bottom = dialog.findViewById<Guideline>(R.id.id_sharemystore_haibao_bottom)
            val guideline_left = dialog.findViewById<Guideline>(R.id.id_sharemystore_haibao_left)
            val guideline_right = dialog.findViewById<Guideline>(R.id.id_sharemystore_haibao_right)
            val guideline_top = dialog.findViewById<Guideline>(R.id.id_sharemystore_haibao_top)
            val bottom = guideline_bottom.getBottom()
            val top = guideline_top.getTop()
            val textHeight = shortNameTV.getHeight()
            // centre the store name vertically between the top and bottom guidelines
            val transformerY = (bottom - top - textHeight) / 2 - 10
            // For example, bottom 600, top 200 and text height 40 give (600 - 200 - 40) / 2 - 10 =
            // 170 px of downward shift.
            shortNameTV.setTranslationY(transformerY.toFloat())
        }
        val qrcodeIV = dialog.findViewById(R.id.id_sharemystore_qrcode) as WinImageView

        // Stays null when share is false, so the load callback's isClickable update does nothing.
        var finalShareiv: WinImageView? = null
        if (share) {
            val shareiv = dialog.findViewById(R.id.dlg_share_btn) as WinImageView
            finalShareiv = shareiv
            // The button stays disabled until onLoadingComplete re-enables it, so the snapshot
            // includes the QR code.
            shareiv.isClickable = false
            shareiv.visibility = View.VISIBLE
            val mainlayout = dialog.findViewById(R.id.win_dialog_main) as LinearLayout
            shareiv.setOnClickListener {
                //加载背景图
                val sharedPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixlaza_bg_friendcycle)
                //合并图片
                val cacheBitmap = getCacheBitmapFromView(mainlayout)
                // Scales the background to exactly the snapshot's pixel size, so the overlay
                // covers it edge to edge. The !! throws if no drawing cache could be built.
                val localpic = zoomImage(sharedPic, cacheBitmap!!.width.toDouble(), cacheBitmap!!.height.toDouble())
                // mergeBitmap returns null for a missing or recycled bitmap. In that case nothing
                // is written or shared, but the dialog is still dismissed below.
                val bmBitmap = mergeBitmap(localpic, cacheBitmap)
                if (bmBitmap != null) {
                    UtilsFile.writeShareBitmapToSdcard(
                            bmBitmap!!
                            , File(UtilsDir.getImgPath(), "win_rb_share_img.png")
                    )
                    val sharePicPath = UtilsDir.getImgPath() + "win_rb_share_img.png"
                    // The platform is looked up by the WeChat-moments name resource. The empty
                    // strings mean the share carries only the image path.
                    val platform = WinShareSDKHelper.getPlatform(context, context.getString(R.string.rb_share_wechatmoments_en))
                    MallManager.share(
                            context, "", "",
                            "", "", platform, sharePicPath
                    )
                }
                dialog.dismiss()
            }
            // setOnClickListener makes a view clickable again, so clickability is reset here until
            // the QR code has loaded.
            shareiv.isClickable = false
        }
        WinImageView.setOnClickListener { dialog.dismiss() }

        dialog.show()
        // Loading starts only after show(), and the listener runs later, when the image result
        // arrives.
        ImageManager.getInstance().loadImage(codeUrl, object : IImageLoadingListener {
            override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {
                mDao.hideProgressDialog()
                WinToast.show(context, R.string.rb_share_dymic_img)
            }

            override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                qrcodeIV.setImageBitmap(loadedImage)
                mDao.hideProgressDialog()
                finalShareiv?.isClickable = true
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                mDao.hideProgressDialog()
            }

            override fun onLoadingStarted(imageUri: String, view: View) {
            }

        })
    }

    /**
     * Variant with a fixed height of 80% of the screen that cannot be cancelled with Back. For
     * example, a 1920 px screen gives 1536.0, which is truncated to 1536.
     */
    fun showShareContent1(context: Context, data: RBResponseData<ShareContentVo>) {
        val codeUrl = data.data.miniProgramCodeUrl
        val param = WinDialogParam(21)
                .setLayoutResid(R.layout.ixlaza_wgt_share_content_pic)
                .setCancelableOnBack(false)
        val height = UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) * 0.8
        val heightParam = param.setHeight(height.toInt())
        val dialog = (context as WinDialogBaseActivity).createDialog(heightParam)
        val closeViewIV = dialog.findViewById<View>(R.id.closeViewIV)
        closeViewIV.setOnClickListener { dialog.dismiss() }
        val sMiniParamIV = dialog.findViewById(R.id.qr_imageIV) as ImageView
        val storeNameTV = dialog.findViewById(R.id.storeNameTV) as TextView
        storeNameTV.text = data.data.storeName
        val sShareContentViewLL = dialog.findViewById<View>(R.id.shareContentViewLL)
        val sShareWeChatMoment = dialog.findViewById<View>(R.id.shareIV)
        // Dismisses first, then shares the file at the fixed path. That file is written by
        // onLoadingComplete, so the shared image comes from the latest completed QR load.
        sShareWeChatMoment.setOnClickListener {
            dialog.dismiss()
            val sharePicPath = UtilsDir.getImgPath() + "win_rb_share_img.png"
            val platform = WinShareSDKHelper.getPlatform(context, context.getString(R.string.rb_share_wechatmoments_en))
            MallManager.share(
                    context, "", "",
                    "", "", platform, sharePicPath
            )
        }
        dialog.show()
        ImageManager.getInstance().loadImage(codeUrl, object : IImageLoadingListener {
            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                mDao.hideProgressDialog()
                WinToast.show(context, R.string.rb_share_dymic_img)
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                sMiniParamIV.setImageBitmap(loadedImage)
                mDao.hideProgressDialog()
                sShareWeChatMoment.isClickable = true
                // The snapshot is taken right after the QR bitmap is set. It is saved to the same
                // file name that the share button reads.
                val cacheBitmap = getCacheBitmapFromView(sShareContentViewLL)
                if (cacheBitmap != null) {
                    UtilsFile.writeShareBitmapToSdcard(
                            cacheBitmap
                            , File(UtilsDir.getImgPath(), "win_rb_share_img.png")
                    )
                }
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                mDao.hideProgressDialog()
            }

            override fun onLoadingStarted(imageUri: String, view: View) {
            }

        })
    }

    /**
     * Builds the view's drawing cache and copies it with createBitmap before disabling the cache.
     * Disabling it frees the cache, but the returned copy stays valid. Returns null when
     * getDrawingCache yields null.
     */
    private fun getCacheBitmapFromView(view: View): Bitmap? {
        var bmBitmap: Bitmap?
        val drawingCacheEnabled = true
        bmBitmap = null

        view.isDrawingCacheEnabled = drawingCacheEnabled
        view.buildDrawingCache(drawingCacheEnabled)
        val drawingCache = view.getDrawingCache()

        if (drawingCache != null) {
            bmBitmap = Bitmap.createBitmap(drawingCache)
            view.isDrawingCacheEnabled = false
        }

        return bmBitmap
    }

    companion object {
        /**
         * Returns a new mutable ARGB_8888 copy of the back bitmap with the front drawn unscaled at
         * the top-left corner. Neither input is modified. For example, a 1080x1600 front over a
         * 1080x1920 back covers the top 1600 rows.
         */
        fun mergeBitmap(backBitmap: Bitmap?, frontBitmap: Bitmap?): Bitmap? {
            if (backBitmap == null || backBitmap.isRecycled || frontBitmap == null
                    || frontBitmap.isRecycled) {
                return null
            }
            var bitmap: Bitmap? = backBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(frontBitmap, Rect(0, 0, frontBitmap.width, frontBitmap.height),
                    Rect(0, 0, frontBitmap.width, frontBitmap.height), null)
            return bitmap
        }

        /**
         * Scales each axis separately, so the aspect ratio is not kept. For example, 720x1280 to
         * 1080x1600 uses factors 1.5 and 1.25. The true flag enables filtering while scaling.
         */
        fun zoomImage(bgimage: Bitmap, newWidth: Double, newHeight: Double): Bitmap {
            val width = bgimage.width.toFloat()
            val height = bgimage.height.toFloat()
            val matrix = Matrix()
            matrix.postScale(newWidth.toFloat() / width, newHeight.toFloat() / height)
            return Bitmap.createBitmap(bgimage, 0, 0, width.toInt(), height.toInt(), matrix, true)
        }
    }

    fun dismissWindow() {
    }
}
