/*
 * Wraps one file entry of a transfer-repair result as a list row. Its type, header or file, is
 * reported through getItemType so a multi-type adapter can pick the layout, and the row also
 * carries a checked flag that callers toggle.
 */
package net.belnora.estate.ui.repair.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.belnora.estate.bean.TransferRepairBean;

/**
 * <pre>
 *     @file       : RepairFileItem
 *     @describe   : 转报修Item项
 * </pre>
 */

public class RepairFileItem implements MultiItemEntity {

    /**
     * 标题
     */
    public static final int TYPE_HEADER = 0;
    /**
     * 文件
     */
    public static final int TYPE_FILE = 1;

    /**
     * Set only in the constructor, since there is no setter. No check limits it to TYPE_HEADER or
     * TYPE_FILE.
     */
    private int itemType;

    /**
     * Starts false, the Java default, until setChecked is called.
     */
    private boolean checked;

    private TransferRepairBean.RepairInfoBean.ContentBean.FilesBean file;

    public RepairFileItem(int itemType, TransferRepairBean.RepairInfoBean.ContentBean.FilesBean file) {
        this.itemType = itemType;
        this.file = file;
    }

    public TransferRepairBean.RepairInfoBean.ContentBean.FilesBean getFile() {
        return file;
    }

    public void setFile(TransferRepairBean.RepairInfoBean.ContentBean.FilesBean file) {
        this.file = file;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
