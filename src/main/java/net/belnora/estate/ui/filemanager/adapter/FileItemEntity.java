/*
 * Wraps a FileInfo with a fixed view type, folder or file, so MultipleItemQuickAdapter can pick
 * each row's layout from getItemType.
 */
package net.belnora.estate.ui.filemanager.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.ui.filemanager.bean.FileInfo;

public class FileItemEntity implements MultiItemEntity {

    public static final int TYPE_FOLDER = 1;
    public static final int TYPE_FILE = 2;
    /**
     * Must be TYPE_FOLDER or TYPE_FILE, the only types that adapter registers.
     */
    private int itemType;
    private FileInfo fileInfo;

    public FileItemEntity(int itemType, FileInfo fileInfo) {
        this.fileInfo = fileInfo;
        this.itemType = itemType;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
