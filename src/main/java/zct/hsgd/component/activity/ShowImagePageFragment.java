/*
 * Shows one image whose URL comes in the hosting intent's "bitmapUrl" extra. onCreateView sets the
 * layout and finds the image view before delegating to WinResBaseFragment; initFragment then reads
 * the URL and hands it to ImageManager with that view.
 */
package zct.hsgd.component.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zct.hsgd.component.R;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * One picture, large: the image at extra "bitmapUrl".
 */
public class ShowImagePageFragment extends WinResBaseFragment {
    private ImageView mImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.component_frgt_show_image);
        mImageView = (ImageView) findViewById(R.id.show_image_iv);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        // Base setup runs before the image is requested.
        super.initFragment();
        String url = getIntent().getStringExtra("bitmapUrl");
        ImageManager.getInstance().displayImage(url, mImageView);
    }
}
