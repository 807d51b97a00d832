/*
 * The scale types an ImageOptions.Builder accepts; EXACTLY_STRETCHED is the only constant.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

public enum ImageScaleType {
    EXACTLY_STRETCHED
}
