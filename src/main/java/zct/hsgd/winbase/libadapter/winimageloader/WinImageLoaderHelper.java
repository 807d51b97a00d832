package zct.hsgd.winbase.libadapter.winimageloader;

/**
 * The image loader module itself, for callers that use it directly; null without the module.
 */
public class WinImageLoaderHelper {

    public static IWinImageLoader getWinImageLoader() {
        return ImageManager.getInstance().getLoader();
    }
}
