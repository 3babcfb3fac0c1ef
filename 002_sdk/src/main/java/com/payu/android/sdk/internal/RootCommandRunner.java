/*
 * Runs a fixed command as a separate process and collects its standard output line by line.
 * RootDetector uses it for the which-su check and treats any output as a sign of root.
 */
package com.payu.android.sdk.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class RootCommandRunner {
    private static final String TAG = RootCommandRunner.class.getSimpleName();

    /**
     * Runs the command and returns its output lines, or null if the command could not be started.
     */
    public static List<String> run(RootCommand rootCommand) {
        List<String> list = new ArrayList<>();
        Process process;
        try {
            // Any exception while starting the process, not only IOException, makes run return
            // null rather than an empty list.
            process = Runtime.getRuntime().exec(rootCommand.arguments);
        } catch (Exception e) {
            return null;
        }
        // Only standard output is read. Error output is never consumed.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                list.add(readLine);
            }
        } catch (Exception e) {
        } finally {
            // The finally block runs whether reading finished or failed, so a read error part-way
            // through still returns the lines gathered so far, and the process is destroyed either
            // way.
            closeQuietly(bufferedReader);
            process.destroy();
        }
        return list;
    }

    private static void closeQuietly(BufferedReader bufferedReader) {
        try {
            bufferedReader.close();
        } catch (IOException e) {
        }
    }

    public enum RootCommand {
        /**
         * which prints the path of su when it finds one and nothing otherwise, so a non-empty
         * result means su was found on the search path.
         */
        CHECK_SU_BINARY("/system/xbin/which", "su");
        
        String[] arguments;

        private RootCommand(String... arguments) {
            // The array is copied, so the enum keeps its own arguments apart from the array that
            // was passed in.
            this.arguments = arguments.clone();
        }
    }
}
