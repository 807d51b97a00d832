/*
 * Shows the user's nickname and store name in an order title block, then fills an action row once
 * resources are downloaded. When the view is created, the two text fields are set from the user
 * info. After download, each child key of the fragment's resource object is looked up as a
 * ResourceObject. Its action's normal image URL is then loaded through ImageManager, with an
 * OrderTitleFragmentListener that receives the action row, the company line's height, that
 * resource and this fragment.
 */
package zct.hsgd.wincrm.frame.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import zct.hsgd.component.common.WinResBaseFragment
import zct.hsgd.component.resmgr.`object`.ResourceObject
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager
import zct.hsgd.winbase.winlog.WinLog
import zct.hsgd.wincrm.R
import zct.hsgd.wingui.wintextview.WinTextView

class OrderTitleFragment : WinResBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        setContentView(R.layout.crm_frgt_order_title)

        // Each field is set only when the user info exists and holds that key; otherwise the
        // layout's own text stays.
        mUserInfo?.apply {
            this.getString("nickName")?.let { name ->
                (findViewById(R.id.id_order_title_user_name) as WinTextView).text = name
            }
            this.getString("storename")?.let { store ->
                (findViewById(R.id.id_order_title_user_conpany) as WinTextView).text = store
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess()

        mResObj?.apply {

            val baseLay = findViewById(R.id.id_order_title_action) as LinearLayout
            // Cleared first so that a repeated download rebuilds the row instead of keeping views
            // from an earlier call.
            baseLay.removeAllViews()

            val company = findViewById(R.id.id_order_title_user_conpany) as WinTextView
            // The company line's current pixel height is read once and handed to every listener
            // together with the row.
            val height = company.height

            for (i in 0 until this.childCount) {
                // a failing child is logged and the remaining children are still loaded
                try {
                    val key = this.allChilds[i] as String
                    // A key with no registered resource is skipped without raising an error.
                    val ro = ResourceObject.get(key) ?: continue

                    val ainfo = ro.action

                    ImageManager.getInstance().loadImage(ainfo.normalUrl, OrderTitleFragmentListener(baseLay, height, ro, this@OrderTitleFragment))
                } catch (e: Exception) {
                    WinLog.e(e)
                }
            }


        }
    }
}
