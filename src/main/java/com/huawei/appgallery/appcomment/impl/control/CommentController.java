/*
 * Gates publishing or replying on an asynchronous permission check from the "Base" module.
 * verifyPublish and verifyReply choose a check type from whether the host package is running and
 * pass it to checkRealName. checkRealName reports back through a CommentStateListener: onFinish
 * when the check passes, onStart otherwise. The second constructor adapts an
 * ICommentPrepareChecker to this listener, so onStart interrupts the comment and onFinish
 * continues it. clearRealNameResult is static and separate; it calls clear on the "RealName"
 * module's instance when one exists.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.api.ICommentPrepareChecker;
import com.huawei.appgallery.forum.base.api.AsyncCheckProvider;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.AppCommentType;
import com.huawei.appmarket.support.util.HMSPackageUtils;
import com.huawei.appgallery.realname.api.IRealName;

import java.lang.ref.WeakReference;
import com.huawei.fastapp.app.utils.DeviceUtils;

public class CommentController {
    private WeakReference<Context> contextRef;
    private CommentStateListener listener;
    public CommentController(Context context, CommentStateListener listener) {
        contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    /**
     * For the comment pre-check: a passed check continues the comment, any other result
     * interrupts it.
     */
    public CommentController(Context context, final ICommentPrepareChecker checker) {
        this(context, new CommentStateListener() {
            @Override
            public void onStart() {
                checker.onCommentInterrupt();
            }

            @Override
            public void onFinish() {
                checker.onCommentContinue();
            }
        });
    }

    /**
     * If the context is gone or the "Base" lookup fails, the listener gets onStart at once, which
     * the pre-check adapter treats as an interrupt.
     */
    private void checkRealName(int type) {
        Context context = contextRef.get();
        Module base = ComponentRepository.getRepository().lookup("Base");
        if (context == null || base == null) {
            if (listener != null) {
                listener.onStart();
            }
            return;
        }
        AsyncCheckProvider provider = base.create(AsyncCheckProvider.class);
        Task<Boolean> task = provider.checkPermission(context, type);
        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // A failed task or a false result counts as not passed. Only the pass path is
                // posted to the main looper; onStart runs on whichever thread completes the task.
                if (task.isSuccessful() && task.getResult()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                        }
                    });
                } else {
                    listener.onStart();
                }
            }
        });
    }

    public static void clearRealNameResult() {
        AppCommentType.INSTANCE.i("CommentController", "clearRealNameResult");
        Module module = ComponentRepository.getRepository().lookup("RealName");
        if (module != null) {
            IRealName instance = module.create(IRealName.class);
            if (instance != null) {
                instance.clear();
            }
        }
    }

    public void verifyPublish() {
        // The host package uses check type 17 and any other package uses 19; verifyReply picks
        // between 21 and 23 in the same way.
        int type = DeviceUtils.isHostPackage() ? 17 : 19;
        checkRealName(type);
    }

    public void verifyReply() {
        int type = DeviceUtils.isHostPackage() ? 21 : 23;
        checkRealName(type);
    }
}
