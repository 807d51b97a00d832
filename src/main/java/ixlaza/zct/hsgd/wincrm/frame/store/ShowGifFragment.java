/*
 * Plays a bundled GIF once over a translucent activity and then navigates back. initFragment loads
 * the GIF with Glide; when it is ready, loadOneTimeGif limits playback to one loop, sums the
 * per-frame delays and posts the completion callback after that many milliseconds. Tapping the
 * image, pressing back or that delayed callback all call toMainActivity, which jumps back. onStart
 * sets the window alpha to 1.0.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;

public class ShowGifFragment extends WinResBaseFragment {
    /**
     * Style the host activity uses, matching the translucent parent requested in onCreateView.
     */
    public static int getActivityTheme(){
        return R.style.translucent;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setParentTranslucent(true);
        setContentView(R.layout.ixlaza_frgt_show_gif);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        ImageView imageView = (ImageView) findViewById(R.id.show_gif);
        // A tap leaves the screen without waiting for the animation to end.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toMainActivity();
            }
        });
        loadOneTimeGif(mActivity, R.drawable.ixlaza_kaidian, imageView, new IGifListener() {
            @Override
            public void gifPlayComplete() {
                toMainActivity();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    @Override
    public boolean onActivityBackPressed() {
        toMainActivity();
        // Jumps back first, then lets the base class handle the press and supply the return value.
        return super.onActivityBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void toMainActivity() {
        NaviEngine.doJumpBack(mActivity);
    }

    // 通过反射读取glide内部的GifDecoder，计算gif时长，只播放一次
    private void loadOneTimeGif(Context context, Object resourceId, final ImageView imageView, final IGifListener gifListener) {
        // Returning false from both methods lets Glide still put the result into the ImageView.
        RequestListener<GifDrawable> requestListener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // On failure no completion callback is posted, so the screen stays until a tap or
                // back press.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    // Reflection walks GifDrawable.state, then GifState.frameLoader, then
                    // GifFrameLoader.gifDecoder to reach the decoder, whose getDelay(i) gives
                    // frame i's delay in milliseconds. These private names must match the Glide
                    // library in use; any missing field, class or method throws before
                    // setLoopCount, so the GIF keeps looping and no callback is posted.
                    Field stateField = GifDrawable.class.getDeclaredField("state");
                    stateField.setAccessible(true);
                    Class stateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                    Field gifFrameLoaderField = stateClass.getDeclaredField("frameLoader");
                    gifFrameLoaderField.setAccessible(true);
                    Class gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                    Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                    gifDecoderField.setAccessible(true);
                    Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                    Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(stateField.get(resource)));
                    Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                    getDelayMethod.setAccessible(true);
                    resource.setLoopCount(1);//设置播放次数为1
                    //计算动画时长
                    int duration = 0;
                    // Example: 10 frames of 100 ms each give a duration of 1000, so the callback
                    // fires about one second after the resource is ready.
                    for (int i = 0; i < resource.getFrameCount(); i++) {
                        duration += (int) getDelayMethod.invoke(gifDecoder, i);
                    }
                    //给gif加上播放监听器，当gif播放完毕后，播放完毕接口
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gifListener != null) {
                                gifListener.gifPlayComplete();
                            }
                        }
                    }, duration);//根据gif动画时长设置监听回调
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
        // Loading as a GIF makes onResourceReady receive the GifDrawable whose internals are read
        // above.
        Glide.with(context).asGif().load(resourceId).listener(requestListener).into(imageView);
    }

    /**
     * Called once the computed play time has passed.
     */
    public interface IGifListener {
        void gifPlayComplete();
    }
}
