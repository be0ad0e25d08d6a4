/*
 * Base decoder that moves a fixed pool of ten input buffers and two output buffers between a
 * caller and a subclass. The caller takes an input buffer with dequeueInputBuffer(), fills it and
 * hands it back with queueInputBuffer(), which numbers it and puts it in a priority queue.
 * setPositionUs() sets the time that dequeueOutputBuffer() compares against. dequeueOutputBuffer()
 * takes the queued buffers whose e_3 has been reached and runs decode() on each. Once
 * hasNextSubtitle() is true, it wraps createSubtitle() in a pooled output buffer. flush() returns
 * pending input buffers to the pool and resets the counter and time.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.decoder.f;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.h;
import com.google.android.exoplayer2.text.i;
import com.google.android.exoplayer2.text.l;
import com.google.android.exoplayer2.text.m;
import com.google.android.exoplayer2.util.e;
import com.google.android.exoplayer2.util.l0;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

abstract class AbstractSubtitleDecoder implements i
{
    /**
     * Outside dequeueOutputBuffer(), each of the ten input buffers sits in one of three places:
     * here, in queuedInputBuffers, or as currentInputBuffer.
     */
    private final ArrayDeque<SubtitleInputBuffer> availableInputBuffers;
    /**
     * Both dequeueOutputBuffer() and pollOutputBuffer() draw from this one pool.
     */
    private final ArrayDeque<m> availableOutputBuffers;
    /**
     * Ordered by SubtitleInputBuffer.compareTo, so poll() yields the buffer that is due first.
     */
    private final PriorityQueue<SubtitleInputBuffer> queuedInputBuffers;

    @Nullable
    private SubtitleInputBuffer currentInputBuffer;
    /**
     * Next number to give a queued buffer; flush() restarts it at 0.
     */
    private long sequenceCounter;
    /**
     * Threshold for dequeueOutputBuffer(): queued buffers with a later e_3 stay queued.
     */
    private long currentTimeUs;

    public AbstractSubtitleDecoder() {
        // 初始化空闲输入缓冲区队列
        availableInputBuffers = new ArrayDeque();
        // Fixed pool of ten: once all are out or queued, dequeueInputBuffer() returns null.
        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new SubtitleInputBuffer());
        }

        // 初始化空闲输出缓冲区队列
        availableOutputBuffers = new ArrayDeque();
        // With only two output buffers, a caller holding both gets null from dequeueOutputBuffer()
        // until it releases one.
        for (int i = 0; i < 2; i++) {
            // Each output buffer comes back to this pool through releaseOutputBuffer when its release()
            // is called.
            availableOutputBuffers.add(new RecyclableOutputBuffer(this::releaseOutputBuffer));
        }

        // 初始化待解码输入缓冲区队列
        queuedInputBuffers = new PriorityQueue();
    }

    @Override // 实现 i 的抽象方法
    public void flush() {
        // Output buffers already handed out are not reclaimed here; they return only through their release().
        sequenceCounter = 0;
        currentTimeUs = 0;

        while (!queuedInputBuffers.isEmpty()) {
            // Draining returns each queued buffer to availableInputBuffers, so all ten can be
            // dequeued again after the flush.
            releaseInputBuffer(l0.i(queuedInputBuffers.poll()));
        }
        if (currentInputBuffer != null) {
            releaseInputBuffer(currentInputBuffer);
            currentInputBuffer = null;
        }
    }

    @Override // 实现 i 的抽象方法
    public void release() {
    }

    @Override // 实现 i 的抽象方法
    @Nullable
    public l dequeueInputBuffer() throws SubtitleDecoderException {
        // currentInputBuffer is set only here and cleared only in queueInputBuffer() and flush().
        e.g(currentInputBuffer == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        currentInputBuffer = availableInputBuffers.pollFirst();
        return currentInputBuffer;
    }

    @Override // 实现 i 的抽象方法
    public void queueInputBuffer(l inputBuffer) throws SubtitleDecoderException {
        e.a(inputBuffer == currentInputBuffer);
        SubtitleInputBuffer subtitleInputBuffer = (SubtitleInputBuffer) inputBuffer;
        // Buffers for which j() is true go straight back to the pool, unnumbered and unqueued, so
        // they never reach decode().
        if (subtitleInputBuffer.j()) {
            releaseInputBuffer(subtitleInputBuffer);
        } else {
            // Post-increment means the first buffer after construction or flush gets 0 and the
            // next gets 1; this number breaks ties between equal e_3 in arrival order.
            subtitleInputBuffer.sequenceNumber = sequenceCounter++;
            queuedInputBuffers.add(subtitleInputBuffer);
        }
        currentInputBuffer = null;
    }

    @Override // 实现 i 的抽象方法
    @Nullable
    public m dequeueOutputBuffer() throws SubtitleDecoderException {
        // Checked first so that no input buffer is polled while the pool is empty.
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }

        // Only buffers with e_3 at or before the time last passed to setPositionUs() are taken.
        while (!queuedInputBuffers.isEmpty()
                && l0.i(queuedInputBuffers.peek()).e_3 <= currentTimeUs) {
            SubtitleInputBuffer inputBuffer = l0.i(queuedInputBuffers.poll());
            m outputBuffer;
            // Buffers with k() true yield an output buffer marked with e(4), without calling
            // decode().
            if (inputBuffer.k()) {
                outputBuffer = l0.i(availableOutputBuffers.pollFirst());
                outputBuffer.e(4);
            } else {
                decode(inputBuffer);
                // When no subtitle is ready, the input buffer is recycled and the loop moves to
                // the next due one. One call can therefore use up several input buffers and still
                // return null.
                if (hasNextSubtitle()) {
                    h subtitle = createSubtitle();
                    outputBuffer = l0.i(availableOutputBuffers.pollFirst());
                    outputBuffer.p(inputBuffer.e_3, subtitle, Long.MAX_VALUE);
                } else {
                    releaseInputBuffer(inputBuffer);
                    continue;
                }
            }
            // The input buffer goes back to the pool in both branches before its output is
            // returned.
            releaseInputBuffer(inputBuffer);
            return outputBuffer;
        }
        // Reached when the queue is empty or its head is still ahead of the current time. For
        // example, a head with e_3 5000 and a time of 4000 gives null here; after
        // setPositionUs(5000) the same buffer is taken.
        return null;
    }

    @Override // 实现 i 的抽象方法
    public void setPositionUs(long timeUs) {
        currentTimeUs = timeUs;
    }

    protected abstract h createSubtitle();

    protected abstract boolean hasNextSubtitle();

    protected abstract void decode(l inputBuffer);

    @Nullable
    protected final m pollOutputBuffer() {
        return availableOutputBuffers.pollFirst();
    }

    protected final long getPlaybackTimeUs() {
        return currentTimeUs;
    }

    private void releaseInputBuffer(SubtitleInputBuffer inputBuffer) {
        inputBuffer.f();
        availableInputBuffers.add(inputBuffer);
    }

    /**
     * f() runs before the buffer rejoins the pool, so a reused buffer starts from that reset.
     */
    protected void releaseOutputBuffer(m outputBuffer) {
        outputBuffer.f();
        availableOutputBuffers.add(outputBuffer);
    }

    private static final class SubtitleInputBuffer extends l implements Comparable<SubtitleInputBuffer> {
        private long sequenceNumber;

        @Override
        public int compareTo(SubtitleInputBuffer other) {
            // Buffers with k() true sort after all others, whatever their e_3. For example, one
            // with k() and e_3 0 comes after one without k() and e_3 900.
            if (k() != other.k()) {
                return k() ? 1 : -1;
            }
            // For example, e_3 100 against 50 gives a delta of 50 and returns 1, so the 50 buffer
            // is polled first. With equal e_3, sequence numbers 3 and 7 give -4, so buffer 3 goes
            // first.
            long delta = e_3 - other.e_3;
            if (delta == 0) {
                delta = sequenceNumber - other.sequenceNumber;
                if (delta == 0) {
                    return 0;
                }
            }
            return delta > 0 ? 1 : -1;
        }
    }

    private static final class RecyclableOutputBuffer extends m {
        private f.a_2<RecyclableOutputBuffer> releaser;

        /**
         * The releaser is kept so that release() hands this buffer back instead of discarding it.
         */
        public RecyclableOutputBuffer(f.a_2<RecyclableOutputBuffer> releaser) {
            this.releaser = releaser;
        }

        @Override
        public final void release() {
            releaser.a(this);
        }
    }
}
