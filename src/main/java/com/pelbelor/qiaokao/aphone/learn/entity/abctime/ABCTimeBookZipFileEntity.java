/*
 * Lists the files of a book's unpacked zip, grouped by kind, each one as a path and name pair.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.List;

/*** 关联ABCTimeBookEntity，解压的zip文件，包括mp3，lrc等*/

public class ABCTimeBookZipFileEntity implements Serializable {

    public List<FileEntity> mp3;
    public FileEntity lrc;
    /**
     * Maps a __MACOSX entry, which has its own mp3 and quiz lists.
     */
    public MACOSX __MACOSX;
    public List<FileEntity> pic;
    public List<FileEntity> quiz;

    public static class MACOSX implements Serializable {
        public List<FileEntity> mp3;
        public List<FileEntity> quiz;
    }

    public static class FileEntity implements Serializable {
        public String path;
        public String name;
    }
}
