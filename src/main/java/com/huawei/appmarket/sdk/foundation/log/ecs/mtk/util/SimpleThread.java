package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util;

/**
 * 带Owner的线程：线程执行完退出时通知owner释放该线程（见ThreadOwner）。
 *
 */
public class SimpleThread extends Thread {
    private final ThreadOwner owner;

    public SimpleThread(ThreadOwner owner, Runnable task, String name) {
        super(task, name);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            super.run();
        } finally {
            // Told also when the task throws, so the owner never keeps a dead thread.
            if (owner != null) {
                owner.onThreadExit(this);
            }
        }
    }
}
