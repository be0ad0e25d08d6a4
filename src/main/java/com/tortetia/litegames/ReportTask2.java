/*
 * Report task that sends one of two server requests depending on the builder's count value: 1
 * sends a daily-active report synchronously on the calling thread, 2 builds an operation report
 * and posts its sending to the default work queue, and any other value or a null builder sends
 * nothing.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportReqBean;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;

public class ReportTask2 extends ReportTask {
   private final ReportTask.TaskBuilder request;

   public ReportTask2(ReportTask.TaskBuilder builder) {
      this.request = builder;
   }

   private static void reportDailyActive(@NonNull ReportTask.TaskBuilder builder) {
      DailyActiveReportReqBean bean = new DailyActiveReportReqBean(builder.getEventName());
      bean.setCallerPkg_(builder.getPackageName());
      // The service type field is filled from the builder's timeout value.
      bean.setServiceType_(builder.getTimeoutMillis());
      ServerAgent.invokeServer(bean, builder.getCallback());
   }

   private static void reportOperation(@NonNull ReportTask.TaskBuilder builder) {
      WorkDispatcher.DispatchType executorType = WorkDispatcher.DispatchType.CONCURRENT;
      // The request is built before posting, so the builder getters are read on the calling
      // thread.
      final OperReportRequest operRequest = OperReportRequest.newInstance(builder.getUrl(), builder.getPackageName(), builder.getTimeoutMillis(), builder.getPriority());
      operRequest.setShareChannel_(builder.getTraceId());
      Task4 task = new Task4() {
         @Override
         public void run() {
            // The callback, unlike the request fields, is read from the builder only when the task
            // runs on the worker thread.
            ServerAgent.invokeServer(operRequest, builder.getCallback());
         }
      };
      WorkQueues.DEFAULT.post(executorType, task);
   }

   @Override
   public void execute() {
      ReportTask.TaskBuilder builder = this.request;
      if (builder != null) {
         int type = builder.getCount();
         if (type != 1) {
            if (type == 2) {
               reportOperation(this.request);
            }
         } else {
            reportDailyActive(this.request);
         }

      }
   }
}
