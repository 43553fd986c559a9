/*
 * Reports whether the device looks rooted by three checks in order, stopping at the first hit: a
 * substring of Build.TAGS, existence of any listed file path, then running a command and treating
 * any output line as a positive. execForLines runs the command and collects its standard output
 * lines. It returns null if the command cannot start, which isRooted reads as not rooted.
 */
package app.util;

import android.os.Build;

import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RootDetector {

    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        String[] paths = {StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        // An exception while probing paths is only printed, and the command check still runs.
        try {
            for (String path : paths) {
                if (new File(path).exists()) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> list = execForLines(new String[]{StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")});
        // A null list, where the command failed to start, and an empty one both mean no root was
        // found.
        return list != null && list.size() > 0;
    }

    private static ArrayList<String> execForLines(String[] args) {
        ArrayList<String> list = new ArrayList<>();
        Process process;
        try {
            // A launch failure returns null rather than an empty list, so callers can tell it
            // apart from no output.
            process = Runtime.getRuntime().exec(args);
        } catch (Exception e) {
            return null;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                list.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closes the process's three streams.
            process.destroy();
        }
        return list;
    }
}
