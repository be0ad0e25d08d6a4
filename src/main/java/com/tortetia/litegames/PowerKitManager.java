/*
 * Holds a grant for resource use from a device power kit and counts references to it. acquire
 * binds lazily to the Honor kit when the Magic SDK level is at least 33; otherwise it binds to the
 * Huawei kit, but only when the EMUI SDK level is at least 17. After a bind, or when the service
 * connects, it posts an apply message to a handler on the main looper. scheduleRelease posts a
 * delayed release message to the same handler, which decrements the count and unapplies once none
 * remain. A failed kit call clears both kit references, so the next acquire binds again.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.powerkit.HuaweiPowerKit;
import com.huawei.android.powerkit.PowerKitConnection;

import java.util.concurrent.atomic.AtomicInteger;

public class PowerKitManager {
    private static final Object lock = new Object();
    private Context context;
    private HuaweiPowerKit powerKit;
    private PowerKitManager2 honorPowerKit;

    private static PowerKitManager instance;
    /**
     * Number of holders that asked for a reference with flag bit 0x01. It is changed only inside
     * handleMessage, on the main thread.
     */
    private AtomicInteger refCount = new AtomicInteger();
    /**
     * Becomes true after a successful apply. It gates the unapply, so a release with nothing
     * applied never calls the kit.
     */
    private boolean resourceApplied = false;

    /**
     * Messages with what 1 (apply) and what 2 (release) run one at a time on the main looper,
     * which orders count changes against kit calls.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int extraFlag = msg.arg1;
            switch (msg.what) {
                case 1:
                    // bit 0x01 adds a reference; bit 0x02 applies only while references exist
                    if ((extraFlag & 0x01) == 0x01) {
                        refCount.incrementAndGet();
                    }
                    // Example: flag 0x03 with a count of 0 raises the count to 1 and applies. Flag
                    // 0x02 alone with a count of 0 only logs. Flag 0 always applies and leaves the
                    // count unchanged.
                    if ((extraFlag & 0x02) != 0x02 || refCount.get() > 0) {
                        doApply(msg);
                    } else {
                        PowerKitLog.LOG.i("PowerKitManager",
                                "can not apply resource, refCount:" + refCount + ", extraFlag: " + extraFlag);
                    }
                    PowerKitLog.LOG.i("PowerKitManager", "apply, refCount: " + refCount + ", extraFlag: " + extraFlag);
                    break;
                case 2:
                    // Example: a count of 1 drops to 0; if a grant exists, the kit is unapplied
                    // and the counter is replaced with a fresh zero. The reset happens only
                    // together with an unapply, so without a grant the decremented value is kept.
                    int count = refCount.decrementAndGet();
                    PowerKitLog.LOG.i("PowerKitManager",
                            "unapply, refCount: " + refCount + ", applyResource: " + resourceApplied);
                    if (count <= 0 && resourceApplied) {
                        unapplyResource();
                        resourceApplied = false;
                        refCount = new AtomicInteger();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private PowerKitManager(Context context) {
        this.context = context;
    }

    private void bindHonorService(final String tag, final int extraFlag) {
        if (honorPowerKit == null) {
            try {
                // The listener captures the tag and flags of the call that started the bind, and
                // applies with them once the service connects.
                honorPowerKit = PowerKitManager2.getInstance(context, new ServiceConnectionListener() {
                    @Override
                    public void onServiceConnected() {
                        PowerKitLog.LOG.i("PowerKitManager", "honorPowerKit service connected");
                        sendApplyMessage(tag, extraFlag);
                    }

                    @Override
                    public void onServiceDisconnected() {
                        PowerKitLog.LOG.w("PowerKitManager", "honorPowerKit service disconnected");
                        // Clearing the reference makes the next acquire bind again instead of
                        // calling a disconnected service.
                        honorPowerKit = null;
                    }
                });
            } catch (SecurityException e) {
                // If binding throws, no apply message is sent, so no reference is counted for this
                // call.
                PowerKitLog.LOG.e("PowerKitManager", "can not use HiHonorPowerKit SecurityException: " + e.toString());
            } catch (Exception e) {
                PowerKitLog.LOG.e("PowerKitManager", "can not use HiHonorPowerKit Exception: " + e.toString());
            }
        } else {
            sendApplyMessage(tag, extraFlag);
        }
    }

    private void bindHuaweiService(final String tag, final int extraFlag) {
        // Below EMUI SDK 17 the Huawei kit is not used at all, and this acquire does nothing.
        if (DeviceInfo2.getInstance().getEmuiSdkInt() < 17) {
            return;
        }
        if (powerKit == null) {
            try {
                powerKit = HuaweiPowerKit.getInstance(context, new PowerKitConnection() {
                    @Override
                    public void onServiceConnected() {
                        PowerKitLog.LOG.i("PowerKitManager", "powerKit service connected");
                        sendApplyMessage(tag, extraFlag);
                    }

                    @Override
                    public void onServiceDisconnected() {
                        PowerKitLog.LOG.w("PowerKitManager", "powerKit service disconnected");
                        powerKit = null;
                    }
                });
            } catch (SecurityException e) {
                PowerKitLog.LOG.e("PowerKitManager", "can not use huaWeiPowerKit SecurityException: " + e.toString());
            } catch (Exception e) {
                PowerKitLog.LOG.e("PowerKitManager", "can not use huaWeiPowerKit Exception: " + e.toString());
            }
        } else {
            sendApplyMessage(tag, extraFlag);
        }
    }

    /**
     * Message.obtain reuses a pooled message. The tag travels in obj and the flags in arg1.
     */
    private void sendApplyMessage(String tag, int extraFlag) {
        Message msg = Message.obtain(handler, 1);
        msg.arg1 = extraFlag;
        msg.obj = tag;
        handler.sendMessage(msg);
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @param context context used by the power kits
     * @return the shared instance
     */
    public static PowerKitManager getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed in later calls are ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new PowerKitManager(context);
            }
            return instance;
        }
    }

    private void unapplyResource() {
        try {
            boolean result;
            // The kit is chosen by the same rule as in doApply, so the release goes to the kit
            // that granted the resource. With no kit bound, the release counts as a failure.
            if (DeviceInfo2.getInstance().getMagicSdkInt() >= 33 && honorPowerKit != null) {
                result = honorPowerKit.stopPowerAction(context.getPackageName(), 65535);
            } else if (powerKit != null) {
                result = powerKit.unapplyForResourceUse(context.getPackageName(), 65535);
            } else {
                result = false;
            }
            if (!result) {
                PowerKitLog.LOG.e("PowerKitManager", "unapply failed");
                return;
            }
            PowerKitLog.LOG.i("PowerKitManager", "unapply resource");
        } catch (RemoteException e) {
            // Dropping both kits forces a fresh bind on the next acquire.
            PowerKitLog.LOG.e("PowerKitManager", "unapplyForResourceUse FAILED: " + e.toString());
            powerKit = null;
            honorPowerKit = null;
        } catch (Exception e) {
            PowerKitLog.LOG.e("PowerKitManager", "unapplyForResourceUse FAILED: " + e.toString());
            powerKit = null;
            honorPowerKit = null;
        }
    }

    private void doApply(Message msg) {
        // The tag falls back to "user-keepAlive" when msg.obj is not a String or is empty.
        String tag = "user-keepAlive";
        if (msg.obj instanceof String) {
            tag = (String) msg.obj;
        }
        tag = TextUtils.isEmpty(tag) ? "user-keepAlive" : tag;

        boolean result = false;

        try {
            if (DeviceInfo2.getInstance().getMagicSdkInt() >= 33 && honorPowerKit != null) {
                // Each grant asks for 30 × 60 × 1000 = 1,800,000 ms, that is 30 minutes, with the
                // same 65535 value used when releasing.
                result = honorPowerKit.startPowerAction(context.getPackageName(), 65535, 30 * 60 * 1000L, tag);
            } else if (powerKit != null) {
                result = powerKit.applyForResourceUse(context.getPackageName(), 65535, 30 * 60 * 1000L, tag);
            }
            // With no kit bound, result stays false and the call only logs.
            if (!result) {
                PowerKitLog.LOG.e("PowerKitManager", "apply failed");
                return;
            }
            // Reached only when result is true, so this marks the resource as applied.
            resourceApplied = (resourceApplied || result);
            PowerKitLog.LOG.i("PowerKitManager", "apply resource:" + tag);
        } catch (RemoteException e) {
            PowerKitLog.LOG.e("PowerKitManager", "applyForResourceUse failed: " + e.toString());
            powerKit = null;
            honorPowerKit = null;
        } catch (Exception e) {
            PowerKitLog.LOG.e("PowerKitManager", "applyForResourceUse failed: " + e.toString());
            powerKit = null;
            honorPowerKit = null;
        }
    }

    /**
     * Applies for resource use through the available power kit.
     *
     * @param tag reason passed to the power kit
     * @param extraFlag reference counting flags
     */
    public void acquire(String tag, int extraFlag) {
        // The Magic SDK check comes first, so a device reporting both levels uses the Honor kit.
        if (DeviceInfo2.getInstance().getMagicSdkInt() >= 33) {
            bindHonorService(tag, extraFlag);
        } else {
            bindHuaweiService(tag, extraFlag);
        }
    }

    /**
     * Drops one reference after a delay; the resource is unapplied once none remain.
     */
    public void scheduleRelease() {
        if (DeviceInfo2.getInstance().getEmuiSdkInt() >= 17 || DeviceInfo2.getInstance().getMagicSdkInt() >= 33) {
            // The release is sent only on devices where acquire could have bound a kit, and it
            // takes effect 10 seconds later.
            Message msg = Message.obtain(handler, 2);
            handler.sendMessageDelayed(msg, 10 * 1000);
        }
    }
}
