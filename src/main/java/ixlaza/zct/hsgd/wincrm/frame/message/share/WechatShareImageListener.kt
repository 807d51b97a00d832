/*
 * Completes a WeChat mini program share once an image has loaded. It shows the image in the given
 * view, renders the whole container to a bitmap and compresses that to JPEG. It then attaches the
 * bytes to the mini program object, hands the object to WeChatBindingHelper and dismisses the
 * popup. A failed load only shows a toast and leaves the popup open.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

import ixlaza.zct.hsgd.wincrm.R

import zct.hsgd.component.libadapter.wechatbinding.WeChatBindingHelper
import zct.hsgd.component.libadapter.winshare.WXMiniProgramObject
import zct.hsgd.widget.WinToast
import zct.hsgd.winbase.libadapter.winimageloader.FailReason
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener
import zct.hsgd.winbase.utils.UtilsBitmap
import zct.hsgd.winbase.utils.UtilsDir
import zct.hsgd.winbase.utils.UtilsView

class WechatShareImageListener(
    private val popWindow: ProdSharePopWindow,
    private val img: ImageView,
    private val containerview: RelativeLayout,
    private val programObject: WXMiniProgramObject
) :IImageLoadingListener{

    override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {
        WinToast.show(
            popWindow.mActivity, R.string.rb_share_dymic_img
        )
    }

    override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
        img.setImageBitmap(loadedImage)
        // The white background keeps the snapshot opaque, since JPEG stores no transparency.
        containerview.background = ColorDrawable(Color.WHITE)
        val shareBitmap = UtilsView.copyBitmapFromView(popWindow.mActivity,containerview)

        // The limit is in KB, so 100 means at most 102,400 bytes in the loop's size test.
        val bytes = compressBitmap(shareBitmap, 100L)

        programObject.setmBitmapBytes(bytes)
        WeChatBindingHelper.shareMiniProgranm(popWindow.mActivity, programObject)
        popWindow.dismiss()
    }

    override fun onLoadingCancelled(imageUri: String, view: View) {
    }

    override fun onLoadingStarted(imageUri: String, view: View) {
    }


    /**
     * Encodes the bitmap as JPEG at quality 100 and, while the output exceeds maxSize times 1024
     * bytes, re-encodes it and lowers the quality by 10. It then saves a decoded copy to the image
     * directory under a timestamped name and returns the last encoding.
     */
    private fun compressBitmap(bitmap: Bitmap, maxSize: Long): ByteArray { //bitmap:待压缩的bitmap对象 maxSize换算成kb的最大内存大小
        var options = 100
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
        while (baos.toByteArray().size > maxSize * 1024) { //大于指定大小时压缩大小
            baos.reset() // 重置baos即清空baos
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                options,
                baos
            ) // 每次都减少10
            options -= 10
        }
        // The final bytes are decoded only to write the saved file. The returned array is the same
        // encoding.
        val isBm = ByteArrayInputStream(baos.toByteArray()) // 把压缩后的数据baos存放到ByteArrayInputStream中
        val bitmap1 = BitmapFactory.decodeStream(isBm, null, null) // 把ByteArrayInputStream数据生成图片
        UtilsBitmap.saveBitmap(
            bitmap1,
            UtilsDir.getImgPath(),
            "share" + System.currentTimeMillis() + ".jpg"
        )
        return baos.toByteArray()
    }

}
