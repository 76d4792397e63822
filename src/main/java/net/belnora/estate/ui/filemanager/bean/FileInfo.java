/*
 * Holds one file's name, path, size, suffix, modification time and picked state, read and written
 * through getters and setters named after the fields. It reports itself to the multi-type list
 * adapter as a content row. An instance is filled either by the full constructor or by the
 * no-argument one plus setters.
 */
package net.belnora.estate.ui.filemanager.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A picked file: one row of the FILE_INFO table (see FileInfoDao) and one content row of the
 * file picker's list. Lists of it travel in Intents, so it is Serializable.
 */
public class FileInfo implements MultiItemEntity, Serializable {

    /**
     * Name without its extension, which is kept in suffix without the dot: for example
     * "report.final.pdf" gives fileName "report.final" and suffix "pdf".
     */
    private String fileName;
    /**
     * Boxed, so it stays null until it is set. When built from a file on disk, it is derived from
     * the absolute path and is the key FileDao looks up.
     */
    private Long id;
    private String filePath;
    private long fileSize;
    private boolean isDirectory;
    private String suffix;
    /**
     * Modification time already formatted as text, such as yyyy-MM-dd HH:mm when built from a
     * file.
     */
    private String time;
    /**
     * Picked flag shown by the list's check box. The document list resets it from FileDao on every
     * sync instead of keeping its own value.
     */
    private boolean isCheck;
    /**
     * The document tab sets this false on every file it lists.
     */
    private boolean isPhoto;

    public FileInfo() {
    }

    /**
     * Arguments in FileInfoDao's column order.
     */
    public FileInfo(String fileName, Long id, String filePath, long fileSize, boolean isDirectory,
                    String suffix, String time, boolean isCheck, boolean isPhoto) {
        this.fileName = fileName;
        this.id = id;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.isDirectory = isDirectory;
        this.suffix = suffix;
        this.time = time;
        this.isCheck = isCheck;
        this.isPhoto = isPhoto;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean getIsDirectory() {
        return isDirectory;
    }

    public void setIsDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(boolean isPhoto) {
        this.isPhoto = isPhoto;
    }

    @Override
    public int getItemType() {
        // 1 equals ExpandableItemAdapter.TYPE_CONTENT: a file is always a content row under its
        // folder's header.
        return 1;
    }
}
