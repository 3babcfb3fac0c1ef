/*
 * Runs a fixed shell command and collects its standard output line by line. It returns null when
 * the process can't be started, and otherwise the lines read before end of stream or an error.
 */
package com.payu.android.sdk.internal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class CommandExecutor {
    private static final String TAG = CommandExecutor.class.getSimpleName();

    public static List<String> execute(Command aCommand) {
        List<String> output = new ArrayList<>();
        Process process = null;
        try {
            // Any failure to start the process gives null, which callers must tell apart from an
            // empty list.
            process = Runtime.getRuntime().exec(aCommand.commandLine);
        } catch (Exception e) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                output.add(line);
            }
        } catch (Exception e) {
            return output;
        } finally {
            // Runs on every path, including the return inside the catch, so the reader is always
            // closed and the process destroyed.
            closeQuietly(reader);
            process.destroy();
        }
        return output;
    }

    private static void closeQuietly(BufferedReader reader) {
        try {
            reader.close();
        } catch (IOException e) {
        }
    }

    public enum Command {
        CHECK_SU_BINARY(0, new String[]{"/system/xbin/which", "su"});

        String[] commandLine;

        Command(int id, String[] aCommandLine) {
            // Cloned so the enum constant holds its own copy of the argument array.
            commandLine = aCommandLine.clone();
        }
    }
}
