// Stand-in for the nearby-playing SDK's master-side sender for one player device: it sends the
// device's packets one at a time, each after the previous one was reported sent.
package com.tortetia.litegames;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class MasterSendThread extends Thread {
    private static final String TAG = MasterSendThread.class.getSimpleName();

    /**
     * How long a packet may wait for its sent report before the next one goes, in milliseconds.
     */
    private static final long SENT_WAIT = 3000L;

    private final String address;

    private final BlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();

    private final Semaphore sent = new Semaphore(0);

    private volatile boolean stopped;

    public MasterSendThread(String address) {
        super("MasterSend-" + address);
        this.address = address;
        setDaemon(true);
    }

    public void send(List<byte[]> message) {
        packets.addAll(message);
    }

    /**
     * The last packet was sent.
     */
    public void onSent() {
        sent.release();
    }

    /**
     * Stops the thread: at once, dropping what waits, when forced; else once the queue is empty.
     */
    public void stopSend(boolean force) {
        stopped = true;
        if (force) {
            packets.clear();
            interrupt();
        } else if (packets.isEmpty()) {
            interrupt();
        }
    }

    @Override
    public void run() {
        try {
            while (!stopped || !packets.isEmpty()) {
                byte[] packet = packets.poll(SENT_WAIT, TimeUnit.MILLISECONDS);
                if (packet == null) {
                    continue;
                }
                sent.drainPermits();
                if (!BleGattManager.getInstance().notifyPacket(address, packet)) {
                    Logger4.error(TAG, "[master] send packet failed, address = " + address);
                    continue;
                }
                sent.tryAcquire(SENT_WAIT, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Logger4.info(TAG, "[master] send thread stopped, address = " + address);
        }
    }
}
