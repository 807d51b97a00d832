package zct.hsgd.component.resmgr.image;

import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * Which of a node's images: its image (res), its second image (ressub), or none.
 */
public class ResourceImageHelper {

    public enum ResourceImageType {
        notype, res, ressub
    }

    public static String getImageUrl(ResourceObject resObj, ResourceImageType type) {
        switch (type) {
            case res:
                return resObj.getResData().getResUrl();
            case ressub:
                return resObj.getResData().getResSubUrl();
            default:
                return "";
        }
    }
}
