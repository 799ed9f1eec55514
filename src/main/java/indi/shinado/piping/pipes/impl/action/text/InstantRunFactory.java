/*
 * Builds a fixed list of three unsaved watch entries, for the Download, camera and Screenshots
 * folders under external storage. Each entry has the type "watch" and the folder's path as its
 * executable.
 */
package indi.shinado.piping.pipes.impl.action.text;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstantRunFactory {

    /** The folders watched for new files: executable is the folder's path, name its label. */
    public static List<InstantEntity> getWatchList() {
        File root = Environment.getExternalStorageDirectory();
        List<InstantEntity> list = new ArrayList<>();
        list.add(watch(new File(root, Environment.DIRECTORY_DOWNLOADS), "Download"));
        // Camera and Screenshots are subfolders, joined with a slash onto the standard DCIM and
        // Pictures names.
        list.add(watch(new File(root, Environment.DIRECTORY_DCIM + "/Camera"), "Camera"));
        list.add(watch(new File(root, Environment.DIRECTORY_PICTURES + "/Screenshots"), "Screenshots"));
        return list;
    }

    private static InstantEntity watch(File folder, String name) {
        return new InstantEntity(folder.getPath(), name, "watch");
    }
}
