/*
 * The constructor only sets the log tag; diagnose checks the inherited hostName against a
 * character whitelist before placing it into a shell command, runs the command through
 * ShellExecutor and logs any error output.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * Runs a fixed five-packet ping against hostName and returns the command line followed by its
 * output, or "" on failure.
 */
public class PingDiagnoser extends DiagnoseTask {

    public PingDiagnoser() {
        this.tag = "PingDiagnoseLogger";
    }

    @Override
    public String diagnose() {
        // The check runs before any string building, so only a validated host token is ever
        // concatenated into the command.
        if (!isValidHostName(hostName)) {
            AppLogger2.logWarning(tag, "diagnose error: invalid host name");
            return "";
        }
        ShellExecutor executor = new ShellExecutor();
        try {
            String c = "ping -c 5 " + hostName;
            ShellExecutor.CommandResult result = executor.runCommand(ShellCommand.prepareCommand(c));
            // Error output is only logged; success output is still returned beside it.
            if (!StringUtils.isEmpty(result.getErrorMsg())) {
                AppLogger2.logWarning(tag, "diagnose error:" + result.getErrorMsg());
            }
            return c + "\n" + result.getSuccessMsg();
        } catch (Exception e) {
            AppLogger2.logWarning(tag, "diagnose exception:" + e.toString());
        }
        return "";
    }

    private static boolean isValidHostName(String host) {
        // A leading dash is rejected so the host cannot be read as a ping option; "-f" fails here
        // while "a.example" passes.
        if (host == null || host.isEmpty() || host.charAt(0) == '-') {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            char ch = host.charAt(i);
            // Colon and percent admit IPv6 literals with a zone suffix such as "fe80::1%wlan0".
            if (!Character.isLetterOrDigit(ch) && ch != '.' && ch != '-' && ch != '_' && ch != ':' && ch != '%') {
                return false;
            }
        }
        return true;
    }
}
