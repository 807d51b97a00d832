/*
 * Builds a focusable, full-width popup from component_pop_open_camera and shows it at the bottom
 * of the parent's window within the constructor. Each of its three buttons closes it. Only camera
 * and album reach the callback; cancel simply closes.
 */
package zct.hsgd.component.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import zct.hsgd.component.R;

/**
 * Asks at the bottom of the screen whether to take a photo with the camera or pick one from the
 * album; it shows when made and closes on any choice.
 */
public class OpenCameraPopWindow extends PopupWindow implements View.OnClickListener {
    private final IClickCallBack mCallBack;

    public OpenCameraPopWindow(Activity activity, View parent, IClickCallBack callBack) {
        // The true makes the popup focusable, so it takes key events such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.component_pop_open_camera, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mCallBack = callBack;
        View view = getContentView();
        view.findViewById(R.id.component_pop_camera).setOnClickListener(this);
        view.findViewById(R.id.component_pop_album).setOnClickListener(this);
        view.findViewById(R.id.component_pop_cancel).setOnClickListener(this);
        // A transparent background; PopupWindow needs a background for touches outside it to
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // The popup shows during construction, so the parent must already be attached to a window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback runs, so the popup is closed when the camera or album is
        // opened.
        dismiss();
        if (v.getId() == R.id.component_pop_camera) {
            mCallBack.clickOpenCreame();
        } else if (v.getId() == R.id.component_pop_album) {
            mCallBack.clickOpenAlbum();
        }
    }

    public interface IClickCallBack {
        void clickOpenCreame();

        void clickOpenAlbum();
    }
}
