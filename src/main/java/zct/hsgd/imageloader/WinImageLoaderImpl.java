/*
 * Implements the app's image-loader interface on top of Glide, with Luban for compressing files.
 * Display calls go through displayImages or the corner-aware overloads, which build Glide requests
 * from ImageOptions via requestOptions or getRequestOptions and report results to an
 * IImageLoadingListener. loadImage calls go through loadImageUrl, which submits requests without a
 * view and reports only to the listener. downloaderImage and getFileUriByAssets block on a future
 * for a bitmap, while getImageFile looks into Glide's disk cache directly. The private
 * getRequestManager helpers always return the manager for mContext, the application context.
 */
package zct.hsgd.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

import zct.hsgd.imageloader.extract.GlideRoundTransform;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.IFileCompressListener;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingProgressListener;
import zct.hsgd.winbase.libadapter.winimageloader.IWinImageLoader;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.utils.UtilsAssertFile;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.winlog.WinLog;

@Keep
public class WinImageLoaderImpl implements IWinImageLoader {
    /**
     * Application context from WinBase, used by both getRequestManager helpers, the mContext-bound
     * loads and the cache and stop calls.
     */
    private Context mContext;

    public WinImageLoaderImpl() {
        mContext = WinBase.getApplicationContext();
        // Makes Glide keep its request on the view under this tag id rather than the plain view
        // tag, so setTag stays free for the app's own use.
        ViewTarget.setTagId(R.id.tag_glide);
    }

    @Override
    public void displayImage(String url, ImageView imageView) {
        displayImages(url, imageView, null, null);
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImageOptions options) {

        displayImages(url, imageView, options, null);
    }

    @Override
    public void displayImage(final String imgUrl, final ImageView imageView, final ImageOptions options, int conerType) {
        // 360 selects a circular image; any other value is passed to GlideRoundTransform. In this
        // branch options must be non-null, since onStart and onLoadFailed read its resource ids.
        if (conerType == 360) {
            /** 圆形头像 */
            getRequestManager(imageView)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(requestOptions(options, null))
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            imageView.setImageResource(options.getImageResOnLoading());
                        }

                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the bitmap in a drawable with circular clipping instead of
                            // setting the square bitmap.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            imageView.setImageResource(options.getImageResOnFail());
                        }
                    });

        } else {
            // getRequestOptions reads options unconditionally, so options must be non-null here as
            // well.
            getRequestManager(imageView)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(getRequestOptions(conerType, options))
                    .into(imageView);
        }
    }

    @Override
    public void displayImage(final String imgUrl, final ImageView imageView, final ImageOptions options,
                             final IImageLoadingListener imageLoadingListener, int conerType) {
        // Same split as the overload above; in the 360 branch imageLoadingListener must be
        // non-null, and in the other branch it is never called.
        if (conerType == 360) {
            /** 圆形头像 */
            getRequestManager(imageView)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(requestOptions(options, null))
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            imageView.setImageResource(options.getImageResOnLoading());
                        }

                        @Override
                        protected void setResource(Bitmap resource) {
                            // The bitmap goes only to the listener; the view keeps the loading
                            // image unless the listener sets it.
                            imageLoadingListener.onLoadingComplete(imgUrl, imageView, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            imageView.setImageResource(options.getImageResOnFail());
                        }
                    });

        } else {
            getRequestManager(imageView)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(getRequestOptions(conerType, options))
                    .into(imageView);
        }
    }

    private RequestOptions getRequestOptions(int conerType, ImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        // A drawable supplied in options wins over its resource id, for both the placeholder and
        // the error image.
        Drawable loaDrawble = options.getImageOnLoading() != null ? options.getImageOnLoading() : mContext.getResources().getDrawable(options.getImageResOnLoading());
        Drawable errDrawble = options.getImageOnFail() != null ? options.getImageOnFail() : mContext.getResources().getDrawable(options.getImageResOnFail());
        // Only a getConers() value of exactly 0xf rounds all corners; every other value, including
        // 0, rounds the top ones.
        GlideRoundTransform.CornerType conerType1 = options.getConers() == 0xf ? GlideRoundTransform.CornerType.ALL : GlideRoundTransform.CornerType.TOP;
        // optionalTransform applies the rounding to bitmaps and skips resource types it cannot
        // transform instead of failing the load.
        requestOptions
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(loaDrawble)
                .error(errDrawble)
                .optionalTransform(new GlideRoundTransform(conerType, conerType1))
                .dontAnimate();
        return requestOptions;
    }

    @Override
    public void displayImage(String uri, ImageView imageView, IImageLoadingListener imageLoadingListener) {
        displayImages(uri, imageView, null, imageLoadingListener);
    }

    @Override
    public void displayImage(final Object obj, final ImageView imageView, final ImageOptions options, final IImageLoadingListener imageLoadingListener) {
        // obj is loaded as given, but the success path with a listener casts it to File for the
        // path, so with a listener obj must be a File.
        getRequestManager(imageView)
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (imageLoadingListener != null) {
                            // Every failure is reported as NETWORK_DENIED with a null URI and
                            // Glide's exception as the cause.
                            imageLoadingListener.onLoadingFailed(null, imageView, new FailReason(FailReason.FailType.NETWORK_DENIED, e));
                        }
                        // Returning false keeps Glide's normal failure handling, so the error
                        // image from requestOptions still appears.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (imageLoadingListener != null) {
                            imageLoadingListener.onLoadingComplete(((File) obj).getPath(), imageView, resource);
                            // True tells Glide the result was handled, so Glide does not set the
                            // view and the listener must display the bitmap.
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .load(obj)
                .apply(requestOptions(options, null))
                .into(imageView);
    }

    @Override
    public void displayImage(String imgUrl, ImageView imageView, ImageOptions options, IImageLoadingListener imageLoadingListener) {
        displayImages(imgUrl, imageView, options, imageLoadingListener);

    }

    @Override
    public void displayImage(String imgUrl, ImageView imageView, ImageOptions options, IImageLoadingListener imageLoadingListener, IImageLoadingProgressListener listener) {
        // The progress listener is not passed on, so no progress is ever reported.
        displayImages(imgUrl, imageView, options, imageLoadingListener);
    }

    private void displayImages(final String imgUrl, final ImageView imageView, final ImageOptions options,
                               final IImageLoadingListener imageLoadingListener) {
        getRequestManager(imageView)
                .asBitmap()
                .apply(requestOptions(options, null))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (imageLoadingListener != null) {
                            imageLoadingListener.onLoadingFailed(imgUrl, imageView, new FailReason(FailReason.FailType.NETWORK_DENIED, e));
                        }
                        // Returning false lets Glide show the error image even when a listener was
                        // told of the failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (imageLoadingListener != null) {
                            imageLoadingListener.onLoadingComplete(imgUrl, imageView, resource);
                            // With a listener, Glide leaves the view alone only when corners are
                            // requested: for getConers() 3 this returns true and the listener must
                            // set the bitmap, while for 0 or null options Glide also sets it.
                            return options != null && options.getConers() > 0;
                        } else {
                            return false;
                        }
                    }
                })
                .load(imgUrl)
                .into(imageView);
    }

    @Override
    public void loadImage(String imgUrl, IImageLoadingListener imageLoadingListener) {
        loadImageUrl(imgUrl, null, null, imageLoadingListener);
    }

    @Override
    public void loadImage(String imgUrl, ImageOptions options, IImageLoadingListener imageLoadingListener) {
        loadImageUrl(imgUrl, null, options, imageLoadingListener);
    }

    @Override
    public void loadImage(String imgUrl, ImageSize size, IImageLoadingListener imageLoadingListener) {
        loadImageUrl(imgUrl, size, null, imageLoadingListener);
    }

    @Override
    public void loadImage(String imgUrl, ImageSize size, ImageOptions options, IImageLoadingListener imageLoadingListener) {
        loadImageUrl(imgUrl, size, options, imageLoadingListener);
    }

    @Override
    public void loadImage(Context context, String imgUrl, ImageSize size, IImageLoadingListener imageLoadingListener) {
        loadImageUrl(context, imgUrl, size, null, imageLoadingListener);
    }

    @Override
    public void loadImage(Context context, String imgUrl, ImageSize size, ImageOptions options, IImageLoadingListener imageLoadingListener) {
        loadImageUrl(context, imgUrl, size, options, imageLoadingListener);
    }

    private void loadImageUrl(final Context context, final String imgUrl, ImageSize size, ImageOptions options, final IImageLoadingListener listener) {
        // The listener receives imgUrl as given, not the converted uri, and always null as the
        // view.
        final String uri = UtilsAssertFile.getFileUriByAssets(imgUrl);
        // Uses the caller's context rather than mContext; submit() runs the request with no view
        // target, the returned future is not kept, and the bitmap reaches callers only through the
        // listener.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(requestOptions(options, size))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            // The failure cause is not forwarded: FailReason gets null instead of
                            // e.
                            listener.onLoadingFailed(imgUrl, null, new FailReason(FailReason.FailType.NETWORK_DENIED, null));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingComplete(imgUrl, null, resource);
                        }
                        return false;
                    }
                }).submit();
    }


    /* loadimage */
    private void loadImageUrl(final String imgUrl, ImageSize size, ImageOptions options, final IImageLoadingListener listener) {
        String uri = UtilsAssertFile.getFileUriByAssets(imgUrl);
        // Same flow as the overload above, but bound to mContext.
        Glide.with(mContext)
                .asBitmap()
                .load(uri)
                .apply(requestOptions(options, size))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingFailed(imgUrl, null, new FailReason(FailReason.FailType.NETWORK_DENIED, null));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingComplete(imgUrl, null, resource);
                        }
                        return false;
                    }
                }).submit();
    }

    @Override
    public void imageDownloadOnly(Context context, int size, String url) {
        // Only fills Glide's cache with a size-by-size download; the returned future is dropped,
        // so nothing waits for it.
        Glide.with(context)
                .load(url)
                .downloadOnly(size, size);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public InputStream downloaderImage(Context context, String imageUrl, int connectTimeout, int readTimeout) {
        // Declared outside the try so the finally block can clear whatever request was started.
        FutureTarget<Bitmap> future = null;
        try {

            future = getRequestManager(context)
                    .asBitmap()
                    .apply(requestOptions(null, null))
                    .load(imageUrl)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // get blocks the calling thread for at most connectTimeout milliseconds, so call this
            // from a background thread; readTimeout is not used.
            Bitmap bitmap = future.get(connectTimeout, TimeUnit.MILLISECONDS);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Re-encodes the decoded bitmap as PNG in memory; PNG is lossless, so the quality 100
            // has no effect, and the stream holds PNG bytes whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            return new ByteArrayInputStream(bos.toByteArray());
        } catch (InterruptedException e) {
            WinLog.e(e);
        } catch (ExecutionException e) {
            WinLog.e(e);
        } catch (TimeoutException e) {
            WinLog.e(e);
        } finally {
            if (future != null) {
                // Clearing after the bytes are copied hands the bitmap back to Glide; after a
                // timeout it also cancels the pending request.
                getRequestManager(context).clear(future);
            }
        }
        // Reached after an interrupt, a failed load or a timeout, each of which is logged first.
        return null;
    }

    @Override
    public void recycleBitMap(Bitmap bitmap) {

    }

    @Override
    public boolean isInited() {
        return true;
    }

    @Override
    public String getFileUri(String imgUrl) {
        return UtilsAssertFile.getFileUri(imgUrl);
    }

    @Override
    public Bitmap getFileUriByAssets(String imgUrl) {
        // Loads imgUrl as given at full size and waits at most 300 ms; a slower load returns null
        // while the request keeps running.
        Future<Bitmap> future = Glide.with(mContext)
                .asBitmap()
                .apply(requestOptions(null, null))
                .load(imgUrl)
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            return future.get(300, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            WinLog.e(e);
        } catch (ExecutionException e) {
            WinLog.e(e);
        } catch (TimeoutException e) {
            WinLog.e(e);
        }
        return null;
    }

    @Override
    public String getResourcesUri(int imgResId) {
        return UtilsAssertFile.getResourcesUri(imgResId);
    }

    @Override
    public ImageSize getImageSize(Resources resources, String imageUri) {
        return UtilsAssertFile.getImageSize(resources, imageUri);
    }

    @Override
    public ImageSize getImageSize(Resources resources, int dimesionResWidth, int dimesionResHeight) {
        return UtilsAssertFile.getImageSize(resources, dimesionResWidth, dimesionResHeight);
    }

    @Override
    public ImageSize getImageSize(Resources resources, int drawableResId, String imageUri) {
        return UtilsAssertFile.getImageSize(resources, drawableResId, imageUri);
    }

    @Override
    public File getImageFile(String imgUrl) {
        // Callers ask on the main thread, where Glide does not wait for a request; a downloaded
        // picture is the entry "<safe key of its URL>.0" of Glide's disk cache.
        File file = new File(Glide.getPhotoCacheDir(mContext), new SafeKeyGenerator().getSafeKey(new GlideUrl(imgUrl)) + ".0");
        // A URL not yet in the cache yields null; nothing here starts a download.
        return file.exists() ? file : null;
    }

    /**
     * 请求的options
     *
     * @param options
     * @param size
     * @return
     */
    public RequestOptions requestOptions(ImageOptions options, ImageSize size) {
        RequestOptions requestOptions = new RequestOptions();
        if (options != null) {
            if (options.getImageOnLoading() != null) {
                requestOptions.placeholder(options.getImageOnLoading());
            } else {
                // Without a drawable the resource id supplies the placeholder, and likewise the
                // error image below.
                requestOptions.placeholder(options.getImageResOnLoading());
            }
            if (options.getImageOnFail() != null) {
                requestOptions.error(options.getImageOnFail());
            } else {
                requestOptions.error(options.getImageResOnFail());
            }
        }
        // Without a size the image is decoded at its original dimensions, so a large picture costs
        // its full memory.
        if (size != null) {
            requestOptions.override(size.getWidth(), size.getHeight());
        } else {
            requestOptions.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        // autoClone makes any later change to the returned options act on a copy, so a caller
        // adjusting them does not alter these defaults.
        return requestOptions
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .autoClone();
    }

    @Override
    public void cancelDisplayTask(ImageView imageView) {
        // Cancels and clears the request Glide keeps on this view, so a reused view does not
        // receive a stale image.
        getRequestManager(imageView).clear(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void clearDiskCache() {
        // Glide's disk clearing must run off the main thread: empty() completes at once, observeOn
        // moves that completion to an io thread, and doOnComplete runs the clearing there.
        Observable.empty()
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        Glide.get(mContext).clearDiskCache();
                    }
                })
                .subscribe();
    }

    @Override
    public void stop() {//停止所有请求，回收相关资源
        // onStop pauses the requests of the application-level manager before tearDown releases the
        // Glide singleton; the next Glide call builds a new instance.
        Glide.with(mContext).onStop();
        Glide.tearDown();
    }

    /**
     * 压缩文件，Luban三方参考
     *
     * @param path    文件路径
     * @param pName   文件名
     * @param context
     */
    @Override
    public void picCompress(final String path, final String pName, final Context context,@Nullable final IFileCompressListener listener) {
        WinLog.t();
        // Writes a compressed copy of path into UtilsDir.getImgPath() under the name pName;
        // listener may be null, and each callback checks it.
        Luban.with(context)
                .load(path)                                   // 传人要压缩的图片
                .setTargetDir(UtilsDir.getImgPath())                        // 设置压缩后文件存储位置
                .setRenameListener(new OnRenameListener() {       // 设置文件命令规则
                    @Override
                    public String rename(String filePath) {
                        return pName;
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        if (listener != null) listener.onStart();
                        WinLog.t();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        if (listener != null) listener.onSuccess(file);
                        WinLog.t();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        if (listener != null) listener.onError(e);
                        WinLog.t();
                    }
                }).launch();
    }

    /**
     * Both helpers ignore their argument and return the application-level manager, so requests
     * last until cleared or until stop, not until a screen closes.
     */
    private RequestManager getRequestManager(ImageView view) {
        return Glide.with(mContext);
    }

    private RequestManager getRequestManager(Context context) {
        return Glide.with(mContext);
    }
}
