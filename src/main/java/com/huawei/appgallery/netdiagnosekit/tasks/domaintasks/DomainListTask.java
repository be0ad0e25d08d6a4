/*
 * Runs the domain-list diagnosis. run submits one GRSTask for each address of each GRS key and one
 * UnGrsTask for each non-GRS entry to the diagnoser's executor, and each task reports back through
 * onFinish. Results arrive on worker threads and go through the synchronized reportResult. There,
 * passes and failures are counted against the total computed in the constructor. When the last
 * expected result arrives, the accumulated log goes to the diagnoser with one overall code.
 * Domains whose key contains AHEADCONN are reported on their own as soon as they finish.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.domaintasks;

import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.impl.Diagnoser;
import com.huawei.appgallery.netdiagnosekit.tasks.AbsDiagnoseTask;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.bean.Domain;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.callback.OnFinishListener;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.impltasks.GRSTask;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.impltasks.UnGrsTask;

import java.util.Map;
import java.util.concurrent.Executor;

public class DomainListTask extends AbsDiagnoseTask implements OnFinishListener {

    private StringBuffer log = new StringBuffer();

    // 统计成功，失败次数
    private int successCount = 0;
    private int failCount = 0;
    // 符合执行条件的测试task总数
    private int domainTaskAmount = 0;
    // 获取异步执行的线程池
    private Executor executor;

    private DiagnoseParam diagnoseParam;

    public DomainListTask(Diagnoser diagnoser, DiagnoseParam diagnoseParam) {
        super(diagnoser, "DomainListTask");
        executor = diagnoser.getExecutor();
        this.diagnoseParam = diagnoseParam;
        calculateTaskAmount();
    }

    /**
     * Counts the results that feed the overall report: every GRS address except AHEADCONN, plus
     * each non-GRS entry. Example: a grsMap of {svc: [ROOT, AHEADCONN]} with two non-GRS entries
     * gives 1 + 2 = 3.
     */
    private void calculateTaskAmount() {
        if (diagnoseParam.getGrsMap() != null) {
            for (Map.Entry<String, String[]> domain : diagnoseParam.getGrsMap().entrySet()) {
                for (String addr : domain.getValue()) {
                    if (!addr.equals("AHEADCONN")) {
                        domainTaskAmount++;
                    }
                }
            }
        }
        if (diagnoseParam.getUnGrsMap() != null) {
            domainTaskAmount += diagnoseParam.getUnGrsMap().size();
        }
    }

    private synchronized void reportResult(Domain domain, boolean ret) {
        // These domains report their own result at once, with code 2 on success and 1 on failure.
        // They stay out of the counters, which matches their exclusion from domainTaskAmount.
        if (domain.getDomainKey().contains("AHEADCONN")) {
            int code = ret ? 2 : 1;

            diagnoser.taskFinish(-104, code, "CDN File Connect Test" + "\n"
                    + domain.toString());
            return;
        }

        if (ret) {
            successCount++;
        } else {
            failCount++;
        }

        updateLog(domain.toString());

        // Reached exactly when the last counted result arrives. The code is 2 if no domain failed
        // and 1 if any did, and the whole log is sent with it.
        if (successCount + failCount == domainTaskAmount) {
            int code = failCount == 0 ? 2 : 1;
            diagnoser.taskFinish(-102, code, log.toString());
        }
    }

    private void updateLog(String domainLog) {
        log.append(domainLog);
    }

    @Override
    public void onFinish(Domain domain, boolean ret) {
        reportResult(domain, ret);
    }

    @Override
    public void run() {
        // The header is appended before any task is submitted, so it always comes ahead of the
        // per-domain entries.
        log.append("Domain List Test" + "\n");

        if (diagnoseParam.getGrsMap() != null) {

            for (Map.Entry<String, String[]> domain : diagnoseParam.getGrsMap().entrySet()) {
                for (String addr : domain.getValue()) {
                    executor.execute(new GRSTask(this,
                            domain.getKey() + ":" + addr));
                }
            }
        }

        if (diagnoseParam.getUnGrsMap() != null) {

            for (Map.Entry<String, String> unGrsDomain : diagnoseParam.getUnGrsMap().entrySet()) {
                executor.execute(new UnGrsTask(this, unGrsDomain.getKey(), unGrsDomain.getValue()));
            }
        }
    }
}
