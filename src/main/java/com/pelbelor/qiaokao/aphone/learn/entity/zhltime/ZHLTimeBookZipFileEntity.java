/*
 * Lists the files in a downloaded picture book package: audio, picture and quiz files as lists,
 * plus a single lrc file.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.io.Serializable;
import java.util.List;

public class ZHLTimeBookZipFileEntity  implements Serializable{

        public List<FileEntity> mp3;
        public List<FileEntity> pic;
        public List<FileEntity> quiz;
        public FileEntity lrc;



    /**
     * One file named by its path and name.
     */
    public static class FileEntity  implements Serializable {
        public String path;
        public String name;
    }
}
