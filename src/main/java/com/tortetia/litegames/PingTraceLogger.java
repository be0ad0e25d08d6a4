/*
 * Traces the route to hostName by running single ping commands with rising TTL, one hop per round,
 * and returns the hops as text. diagnose starts a PingRound at TTL 1. Each round runs one ping
 * through ShellExecutor and records a TracerouteResult, then either starts a new round recursively
 * or stops. Every round shares the outer fields currentTtl, targetIp, latencyMs and traces, and
 * the listener callbacks write targetIp and latencyMs. The text result is built only when a round
 * at the maximum TTL gets a non-empty reply.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PingTraceLogger extends DiagnoseTask {
    /**
     * Starts at 1 and only grows; it jumps to the maximum once the target's address answers.
     */
    private int currentTtl = 1;
    private String targetIp;
    /**
     * If onProgress is not called in a round, the hop reuses the value from an earlier round,
     * which starts at 0.
     */
    private float latencyMs;
    // 记录每次TTL的信息
    private List<TracerouteResult> traces = new ArrayList<TracerouteResult>();

    private String traceLog = "";

    public PingTraceLogger() {
        this.tag = "TraceDiagnoseLogger";
    }

    /**
     * Writes host then label for each hop, joined by newlines with none after the last one. Two
     * hops give host1, label1, host2 and label2 on four lines.
     */
    private void buildResultLog(List<TracerouteResult> tracesList) {
        int index = 0;
        int size = tracesList.size();
        AppLogger2.logInfo(this.tag, "showResultInLog traces size=" + size);
        StringBuilder logSbf = new StringBuilder();
        for (TracerouteResult router : tracesList) {
            index++;
            logSbf.append(router.getHost());
            logSbf.append("\n");
            logSbf.append(router.getLabel());
            if (index < size) {
                logSbf.append("\n");
            }
        }
        traceLog = logSbf.toString();
    }

    @Override
    public String diagnose() {
        // Runs the whole trace on the calling thread, up to 30 rounds deep through recursion,
        // before returning. traceLog stays empty if a round gets an empty reply.
        new PingRound(30).runPing();
        return traceLog;
    }

    private class PingRound implements DownloadTask.ProgressListener {
        private int maxTtl;

        public PingRound(int ttl) {
            this.maxTtl = ttl;
        }

        /**
         * 获取每次TTL的ip
         */
        private String parseIpFromReply(String pingReply) {
            String ip = "";
            try {
                // For a From line, the text after "From " is cut to the part in parentheses if
                // there is one. Otherwise it is cut to its first line and then before the first
                // colon or space. "From gw (addr) ..." yields addr, and "From addr: icmp_seq=1"
                // yields addr.
                if (pingReply.contains("From")) {
                    ip = SafeString.substring(pingReply, pingReply.indexOf("From") + "From".length() + 1);
                    if (ip.contains("(")) {
                        ip = SafeString
                                .substring(ip, ip.indexOf("(") + 1, ip.indexOf(")"));
                    } else {
                        ip = SafeString.substring(ip, 0, ip.indexOf("\n"));
                        if (ip.contains(":")) {
                            ip = SafeString.substring(ip, 0, ip.indexOf(":"));
                        } else {
                            ip = SafeString.substring(ip, 0, ip.indexOf(" "));
                        }
                    }
                } else {
                    // Other replies take the first parenthesised part, as in the header "PING name
                    // (addr)".
                    ip = SafeString.substring(pingReply, pingReply.indexOf("(") + 1, pingReply.indexOf(")"));
                }
            } catch (StringIndexOutOfBoundsException e) {
                // After a failure, ip keeps its last assigned value, which is empty if nothing was
                // cut yet.
                AppLogger2.logWarning(PingTraceLogger.this.tag, "parseIpFromPing StringIndexOutOfBoundsException=" + e.toString());
            }
            return ip;
        }

        /**
         * 获取第一个TTL的host即真实网址的ip
         */
        private String parseIpFromHeader(String pingREPLY) {
            // The header "PING name (addr) ..." gives addr, the target address later compared with
            // each hop.
            if (pingREPLY.contains("PING")) {
                return SafeString.substring(pingREPLY, pingREPLY.indexOf("(") + 1, pingREPLY.indexOf(")"));
            }
            return "";
        }

        /**
         * Reads the text after "time=" up to the next space, so "time=12.3 ms" gives "12.3". The
         * result is empty when there is no time= field.
         */
        private String parseTimeMs(String pingReply) {
            String ip;
            if (pingReply.contains("time=")) {
                String afterTime = SafeString.substring(pingReply, pingReply.indexOf("time=") + "time=".length());
                ip = SafeString.substring(afterTime, 0, afterTime.indexOf(" "));
            } else {
                ip = "";
            }
            return ip;
        }

        @Override
        public void onComplete(String REPLY) {
            // Only the first round records the target, so later rounds cannot overwrite it.
            if (currentTtl == 1) {
                targetIp = parseIpFromHeader(REPLY);
            }
        }

        @Override
        public void onProgress(String ip, long start) {
            if (ip.contains("From") || ip.contains("from")) {
                // The nanosecond difference divided by 1,000,000 gives milliseconds, so 2,500,000
                // ns becomes 2.5.
                latencyMs = (float) (System.nanoTime() - start) / 1000000;
            }
        }

        protected void runPing() {
            String cmd = "";
            String replyTraceroute = "";
            try {
                int i = currentTtl;
                // Locale.ENGLISH keeps the TTL digits ASCII whatever the device locale.
                cmd = String.format(Locale.ENGLISH, "ping -c 1 -t %d ", i);
                cmd += hostName;
                String preparedCmd = ShellCommand.prepareCommand(cmd);
                replyTraceroute = new ShellExecutor(this).runCommand(preparedCmd).getSuccessMsg();
            } catch (Exception e) {
                AppLogger2.logWarning(PingTraceLogger.this.tag, "excute Exception = " + e.toString());
            }
            TracerouteResult router;
            // Full packet loss without an "exceed" message means no hop address came back with a
            // time, so the hop takes latencyMs.
            if (replyTraceroute.contains("100%") && !replyTraceroute.contains("exceed")) {
                float loss = latencyMs;
                String parseIp = parseIpFromReply(replyTraceroute);
                router = new TracerouteResult(cmd, replyTraceroute, parseIp, loss);
            } else {
                String timeMs = parseTimeMs(replyTraceroute);
                // The ping's own time= value is used only at the maximum TTL, and only when
                // present; otherwise the hop takes latencyMs.
                router =
                        new TracerouteResult(cmd, replyTraceroute, parseIpFromReply(replyTraceroute),
                                currentTtl == maxTtl && !TextUtils.isEmpty(timeMs) ? Float.parseFloat(timeMs) : latencyMs);
            }
            try {
                // Normalises the parsed address through InetAddress. A value that cannot be
                // resolved is logged and kept as parsed.
                if (!TextUtils.isEmpty(router.getIp())) {
                    String ip = InetAddress.getByName(router.getIp()).getHostAddress();
                    router.setIp(ip);
                }
            } catch (UnknownHostException e) {
                AppLogger2.logWarning(PingTraceLogger.this.tag, "excute UnknownHostException = " + e.toString());
            }
            traces.add(router);
            // An empty reply ends the trace with this hop recorded but no result text built.
            if (TextUtils.isEmpty(replyTraceroute)) {
                return;
            }
            // Reaching the target below the maximum TTL drops this hop and reruns once at the
            // maximum, so the final entry is a direct ping to the target.
            if (traces.get(traces.size() - 1).getIp().equals(targetIp)) {
                // 如果当前返回的ip，等于目标ip，并且当前TTL小于最大TTL，则赋值为最大TTL，重新ping. 否则完成,显示结果
                if (currentTtl < maxTtl) {
                    currentTtl = maxTtl;
                    traces.remove(traces.size() - 1);
                    new PingRound(maxTtl).runPing();
                    return;
                }
            } else {
                // 如果当前返回的ip，不等于目标ip，并且当前TTL小于最大TTL，则TTL+1,重新ping
                if (currentTtl < maxTtl) {
                    // The target has not been reached yet, so the next round goes one hop further.
                    currentTtl++;
                    new PingRound(maxTtl).runPing();
                    return;
                }
            }
            // Reached only at the maximum TTL with a non-empty reply.
            buildResultLog(traces);
        }

    }

}
