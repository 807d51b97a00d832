/*
 * Builds and shows one custom-layout Toast per WinToastParam. It fills text, colors, size,
 * background, icon and position from the param, with fallbacks. It keeps the last toast so that
 * cleanToast can cancel it. showToast returns false without touching the screen when the param has
 * no text and no icon.
 */
package zct.hsgd.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zct.hsgd.winbase.R;
import zct.hsgd.winbase.WinBase;

public class WinToastImpl {
    /**
     * Most recent toast shown; each successful showToast cancels it and replaces it.
     */
    private Toast mToast;

    /***
     * 取消toast展示
     */
    public void cleanToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }


    /***
     * 实例化并展示Toast，没有可展示内容时返回false
     * @param tp
     */
    public boolean showToast(WinToastParam tp) {
        // Nothing to render; WinToast treats false as a skip and moves on.
        if (TextUtils.isEmpty(tp.getMsg()) && tp.getMsgid() == 0
                && tp.getIcon() == null && tp.getIconid() == 0) {
            return false;
        }
        Context context = WinBase.getApplicationContext();
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

        View layout = LayoutInflater.from(WinBase.getApplicationContext()).inflate(R.layout.winsdk_win_toast_layout, null);

        ImageView iv = (ImageView) layout.findViewById(R.id.winsdk_toast_iv);
        TextView tv = (TextView) layout.findViewById(R.id.winsdk_toast_tv);
        //展示文字，有msg时覆盖id对应的文字
        int strid = tp.getMsgid();
        // A positive msgid sets the text first, and a non-empty msg then overwrites it, so msg
        // wins when both are set.
        if (strid > 0) {
            tv.setText(context.getString(strid));
        }
        String msg = tp.getMsg();
        if (!TextUtils.isEmpty(msg)) {
            tv.setText(msg);
        }
        //展示文字颜色
        int textcolor = tp.getToastTextColor();
        // -1 means no color was chosen and falls back to white; any other value is used as a color
        // resource id, not an ARGB value.
        tv.setTextColor(ContextCompat.getColor(context, textcolor == -1 ? R.color.white : textcolor));
        //展示文字大小
        int textSize = tp.getToastTextSize();
        // A size of 0 falls back to 18 sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize == 0 ? 18 : textSize);

        //展示背景
        int backcolor = tp.getToastBackgroundColor();
        backcolor = ContextCompat.getColor(context, backcolor == -1 ? R.color.black : backcolor);
        NinePatchDrawable toastDrawable = (NinePatchDrawable) AppCompatResources.getDrawable(WinBase.getApplicationContext(), R.drawable.toast_frame);
        // SRC_IN tints the nine-patch frame with the chosen color and keeps its shape and
        // transparency.
        toastDrawable.setColorFilter(backcolor, PorterDuff.Mode.SRC_IN);
        // setBackground exists only from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackground(toastDrawable);
        } else {
            layout.setBackgroundDrawable(toastDrawable);
        }

        //展示图片
        int isshowiv = View.GONE;
        Drawable dr = tp.getIcon();
        if (dr != null) {
            iv.setImageDrawable(dr);
            isshowiv = View.VISIBLE;
        }
        int iconid = tp.getIconid();
        // The resource id is applied after the drawable, so it wins when both are set; with
        // neither, the ImageView stays GONE.
        if (iconid > 0) {
            iv.setImageResource(iconid);
            isshowiv = View.VISIBLE;
        }
        iv.setVisibility(isshowiv);
        //设置展示位置
        int gravity = tp.getGravity(),//重力
                xoffset = tp.getXoffset(),//position x坐标
                yoffset = tp.getYoffset();//position y坐标
        // The toast's position is overridden only when gravity is above -1 or an offset is
        // positive; with gravity -1 and an xoffset of 20, setGravity still gets -1.
        if (gravity > -1 || xoffset > 0 || yoffset > 0) {
            toast.setGravity(gravity, xoffset, yoffset);
        }

        toast.setView(layout);

        // Cancelling the previous toast keeps only one on screen.
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = toast;
        mToast.show();

        return true;
    }


}
