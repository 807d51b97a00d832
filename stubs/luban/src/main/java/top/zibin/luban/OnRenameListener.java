// Replacement for the Luban image compressor (top.zibin.luban), which no registry serves here.
package top.zibin.luban;

public interface OnRenameListener {
    /**
     * The name of the compressed file made from the file at filePath.
     */
    String rename(String filePath);
}
