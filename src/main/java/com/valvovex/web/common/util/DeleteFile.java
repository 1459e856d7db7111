/*
 * Deletes a file or a whole directory tree, children before parents.
 */
package com.valvovex.web.common.util;

import java.io.File;

import org.springframework.stereotype.Component;

/**
 * 删除文件或目录(递归)
 */
@Component
public class DeleteFile {

    public void recurDelete(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // null for a plain file or a missing path, so recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                recurDelete(child.getPath());
            }
        }
        // Children are removed first because a directory must be empty to delete; the boolean
        // result is ignored, so failures are silent.
        file.delete();
    }
}
