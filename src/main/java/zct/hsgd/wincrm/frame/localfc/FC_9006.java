/*
 * Local function executor that clears the app's cached and stored files. It deletes several
 * directories and the system log file, then walks the business resource folder and deletes each
 * entry that the tree code record reports as no longer a valid resource.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.support.annotation.Keep;

import java.io.File;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.resmgr.db.TreeCodeRecord;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsExternalStorage;
import zct.hsgd.winbase.utils.UtilsFile;

/**
 * 清除本应用缓存
 */
@Keep
public class FC_9006 implements WinLocalFCHelper.ILocalFCExecutor {

    @Override
    public boolean execute(Activity activity, ResourceObject resObj) {

        // 清除缓存文件路径
        UtilsDir.deleteDir(UtilsExternalStorage.getExternalCacheDir(activity));
        // 删除应用文件夹下所有文件，包括日志文件
        UtilsDir.deleteDir(UtilsDir.getAppPath());
        // 清除本应用 file 目录下的文件
        UtilsDir.deleteDir(UtilsDir.getFilesPath());
        //清理jmdns文件夹
        UtilsDir.deleteDir(UtilsDir.getJmdnslogPath());
        // 清除 System 目录下日志文件
        UtilsFile.delFile(UtilsDir.getSystemPath() + UtilsDir.getLogFileName());

        // 清除已删除资源的文件
        String businessResPath = UtilsDir.getBusinessResPath();
        File[] files = new File(businessResPath).listFiles();
        // listFiles returns null when the path is missing or not a directory, and in that case the
        // scan is skipped.
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                TreeCodeRecord treeCodeRecord = new TreeCodeRecord();
                // The check uses only the entry's name, and the result of the delete is not
                // checked.
                if (!treeCodeRecord.isResourceValid(fileName)) {
                    file.delete();
                }
            }
        }

        return true;
    }
}
