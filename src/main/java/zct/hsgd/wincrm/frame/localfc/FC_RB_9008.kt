/*
 * Registers a local executor that moves forward to a screen for entering share text and reports
 * the action as handled. In the nested fragment, a text watcher switches the button between
 * enabled and disabled backgrounds as the field becomes non-empty or empty. A click with non-empty
 * text builds a SharePopWindow from a map holding the activity, the window's decor view and the
 * entered text. The popup is kept in a field so that it can be dismissed when the fragment is
 * destroyed.
 */
package zct.hsgd.wincrm.frame.localfc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.Keep
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import ixlaza.zct.hsgd.wincrm.R
import ixlaza.zct.hsgd.wincrm.frame.message.share.SharePopWindow

import zct.hsgd.component.common.WinResBaseFragment
import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper
import zct.hsgd.component.naviengine.NaviEngine
import zct.hsgd.component.resmgr.`object`.ResourceObject
import zct.hsgd.wingui.wintextview.WinTextView

/**
 * 名称：店铺信息
 */
@Keep
class FC_RB_9008 : WinLocalFCHelper.ILocalFCExecutor
{
    // The resource object is not used; the method returns true once the jump has started, so the
    // caller treats the action as done.
    override fun execute(acvt: Activity, ro: ResourceObject): Boolean
    {
        NaviEngine.doJumpForward(acvt, Intent(acvt, YxdEditShareStoreInfoFragment::class.java))
        return true
    }

    class YxdEditShareStoreInfoFragment : WinResBaseFragment()
    {

        /**
         * Stays null until the first click with text; each such click replaces it.
         */
        var mPopWindow: SharePopWindow? = null

        override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            setContentView(R.layout.ixlaza_frgt_edit_sharestore_info)

            val et = findViewById(R.id.id_yxd_sharestore_editinfo) as EditText
            val btn = findViewById(R.id.id_yxd_sharestore_editinfo_btn) as WinTextView

            et.addTextChangedListener(object : TextWatcher
            {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int)
                {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int)
                {
                }

                override fun afterTextChanged(editable: Editable)
                {
                    // TextUtils.isEmpty only tests for null or zero length, so even a single space
                    // gives the enabled background.
                    if (!TextUtils.isEmpty(et.text))
                    {
                        btn.background = ContextCompat.getDrawable(mActivity, R.drawable.ixlaza_shape_share_btn_enable)
                    }
                    else
                    {
                        btn.background = ContextCompat.getDrawable(mActivity, R.drawable.ixlaza_shape_share_btn_disable)
                    }
                }
            })

            btn.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View)
                {
                    // The button can still be clicked while it shows the disabled background; with
                    // empty text this check makes the click do nothing.
                    if (!TextUtils.isEmpty(et.text))
                    {

                        // The popup gets its arguments through this map under these keys;
                        // activity!! requires the fragment to be attached when the click happens.
                        mPopWindow = SharePopWindow(mutableMapOf(
                                "mActivity" to mActivity,
                                "parent" to activity!!.window.decorView,
                                "haibao" to et.text.toString())
                        )
                    }
                }
            })

            return super.onCreateView(inflater, container, savedInstanceState)
        }



        override fun onInitTitleBar() {
            super.onInitTitleBar()

            // Runs after the base title bar setup, so this fixed title is the one set last.
            mTitleBarView.setTitle("编辑")
        }

        override fun onDestroy() {
            // Dismisses any popup before the base teardown; a null field means no click ever built
            // one.
            mPopWindow?.dismiss()
            super.onDestroy()
        }
    }
}
