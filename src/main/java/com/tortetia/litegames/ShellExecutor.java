/*
 * Runs commands through one "sh" process and gathers stdout and stderr into a CommandResult. Each
 * command is written as a UTF-8 line, then exit is written. Stdout is read to the end first, then
 * stderr, and only then is the exit code awaited. An optional listener receives each stdout line
 * and, at the end, the whole stdout text.
 */
package com.tortetia.litegames;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellExecutor {
    /**
     * Null when the no-argument constructor is used; both callback sites check for that.
     */
    private DownloadTask.ProgressListener listener;

    public ShellExecutor() {

    }

    public ShellExecutor(DownloadTask.ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * result of command execution
     *
     */
    public static class CommandResult {
        /**
         * Stays -1 when there are no commands, or when an exception occurs before waitFor returns.
         */
        private int exitCode;
        private String successMsg;
        private String errorMsg;

        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
            this.exitCode = exitCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getSuccessMsg() {
            return successMsg;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(32);
            sb.append("CommandResult [");
            sb.append("result=").append(exitCode);
            sb.append(", successMsg=").append(successMsg);
            sb.append(", errorMsg=").append(errorMsg);
            sb.append("]");

            return sb.toString();
        }
    }


    /**
     * run one command
     *
     * @param command the commamd to run
     * @return CommandResult Returns the command execution results
     *
     */
    public CommandResult runCommand(String command) {
        // A null command passes the length check but is skipped when written, so the shell
        // receives only exit.
        String[] commands = {command};

        return runCommands(commands);
    }

    /**
     * run one or more commaand in a shell(such as 'sh')
     *
     * @param commands the commands to run
     * @return CommandResult Returns the result of the commands execution(one or a group)
     *
     */
    private CommandResult runCommands(String[] commands) {
        if (commands == null || 0 == commands.length) {
            AppLogger2.logWarning("DiagnoseUtil", "commands is null or length is 0");
            return new CommandResult(-1, null, null);
        }

        int exitCode = -1;
        Process process = null;
        BufferedReader inReader = null;
        BufferedReader errReader = null;
        DataOutputStream dos = null;
        StringBuilder resultSb;
        StringBuilder errorSb;
        resultSb = new StringBuilder();
        errorSb = new StringBuilder();
        // Taken once at the start, so every progress callback receives the same nanoTime value.
        long time = System.nanoTime();
        try {
            process = Runtime.getRuntime().exec("sh");
            dos = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command != null) {
                    dos.write(command.getBytes("UTF-8"));
                    dos.writeBytes("\n");
                    dos.flush();
                }
            }
            // end the shell once the commands are written
            dos.writeBytes("exit\n");
            dos.flush();
            inReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            String lineStr;
            // Stdout is read until the shell closes it, which happens after the shell runs exit;
            // stderr is drained only after that.
            while ((lineStr = inReader.readLine()) != null) {
                resultSb.append(lineStr).append("\n");
                if (listener != null) {
                    listener.onProgress(lineStr, time);
                }
            }
            while ((lineStr = errReader.readLine()) != null) {
                errorSb.append(lineStr).append("\n");
            }
            exitCode = process.waitFor();
        } catch (IOException e) {
            AppLogger2.logWarning("DiagnoseUtil", " begin to silent process IOException :" + e.toString());
        } catch (Exception runE) {
            AppLogger2.logWarning("DiagnoseUtil", " begin to silent process Exception :" + runE.toString());
        } finally {
            // Streams are closed and the process destroyed on both the normal path and the error
            // path.
            FileUtils.closeQuietly(dos);
            FileUtils.closeQuietly(inReader);
            FileUtils.closeQuietly(errReader);
            if (process != null) {
                process.destroy();
            }
        }
        // onComplete fires even after a failure, with the partial stdout. It does not fire for the
        // early return on empty input.
        if (null != listener) {
            listener.onComplete(resultSb.toString());
        }
        return new CommandResult(exitCode, resultSb.toString(), errorSb.toString());
    }
}
