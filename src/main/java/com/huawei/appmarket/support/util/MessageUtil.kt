/*
 * Keeps an in-process registry of BroadcastReceivers, indexed both by receiver and by action, and
 * sends Intents to those whose IntentFilter matches. registerReceiver files one record under the
 * receiver and under each filter action, and findReceivers looks records up by the Intent's
 * action. enqueueBroadcast queues the matches and posts a message so that deliverPending runs them
 * later on the main looper, while deliverNow calls onReceive at once on the caller's thread. Both
 * maps and the queue are guarded by the receiversByReceiver lock.
 */
package com.huawei.appmarket.support.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message

class MessageUtil(private val appContext: Context) {
    private val receiversByReceiver: HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> = HashMap()
    /**
     * A ReceiverRecord is shared between this map and receiversByReceiver, so a flag set through
     * one map is seen through the other.
     */
    private val receiversByAction: HashMap<String, ArrayList<ReceiverRecord>> = HashMap()
    private val pendingRecords: ArrayList<BroadcastRecord> = ArrayList()
    /**
     * Runs on the main looper, so queued deliveries happen on the main thread whatever thread
     * enqueued them; inside the lambda, this is the enclosing MessageUtil.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg -> handleMessage(this, msg) })

    private fun findReceivers(intent: Intent): ArrayList<ReceiverRecord> {
        val receiverList = ArrayList<ReceiverRecord>()
        val action = intent.action
        // When the Intent has a null action there is no list to search, and the result is empty.
        val list = action?.let { receiversByAction[it] }
        if (list != null) {
            val resolvedType = intent.resolveTypeIfNeeded(appContext.contentResolver)
            val scheme = intent.scheme
            val data = intent.data
            val categories = intent.categories
            for (index in list) {
                // The flag keeps a receiver registered with several matching filters from being added twice
                if (!index.isBroadcasting()) {
                    // IntentFilter.match returns a negative code on a mismatch and a non-negative
                    // category on a match.
                    val match = index.getIntentFilter().match(action, resolvedType, scheme, data, categories, TAG)
                    if (match >= 0) {
                        receiverList.add(index)
                        index.setBroadcasting(true)
                    }
                }
            }
            // Clears the marks again; if they stayed set, deliverPending and later lookups would
            // skip these records.
            var i = 0
            val size = receiverList.size
            while (i < size) {
                receiverList[i].setBroadcasting(false)
                i++
            }
        }
        return receiverList
    }

    /**
     * Drains in rounds: it copies and then clears pendingRecords before delivering. A broadcast
     * enqueued from inside onReceive on this thread (the lock is reentrant) lands in the emptied
     * list and is handled in the next round.
     */
    private fun deliverPending() {
        synchronized(receiversByReceiver) {
            while (pendingRecords.isNotEmpty()) {
                var arrayList: ArrayList<BroadcastRecord> = ArrayList(pendingRecords)
                pendingRecords.clear()
                val iter = arrayList.iterator()
                while (iter.hasNext()) {
                    val broadCastRecord = iter.next()
                    val receiverList = broadCastRecord.getReceiverList()
                    val intentForDelivery = broadCastRecord.getIntentForDelivery()
                    var index = receiverList.iterator()
                    while (index.hasNext()) {
                        val record = index.next()
                        // A record that unregisterReceiver marked after the broadcast was queued
                        // is skipped, so a removed receiver gets no late delivery.
                        if (!record.isBroadcasting()) {
                            record.getReceiverObject().onReceive(appContext, intentForDelivery)
                        }
                    }
                }
            }
        }
    }

    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        synchronized(receiversByReceiver) {
            val record = ReceiverRecord(filter, receiver)
            // Registering the same receiver again adds a second record rather than replacing the
            // first.
            val arrayList = receiversByReceiver.getOrPut(receiver) { ArrayList(1) }
            arrayList.add(record)

            // A filter with actions A and B puts the same record into both action lists; a filter
            // with no actions is stored but never matched.
            for (i in 0 until filter.countActions()) {
                val action = filter.getAction(i)
                val arrayList2 = receiversByAction.getOrPut(action) { ArrayList(1) }
                arrayList2.add(record)
            }
        }
    }

    fun enqueueBroadcast(intent: Intent): Boolean {
        synchronized(receiversByReceiver) {
            val receiverList: ArrayList<ReceiverRecord> = findReceivers(intent)
            val empty = receiverList.isEmpty()

            return if (empty) {
                false
            } else {
                pendingRecords.add(BroadcastRecord(intent, receiverList))
                // Only one drain message is kept pending, so several enqueues made before it runs
                // are delivered in one pass, in the order they were enqueued.
                if (!handler.hasMessages(MSG_DRAIN)) {
                    handler.sendEmptyMessage(MSG_DRAIN)
                }
                true
            }
        }
    }

    fun deliverNow(intent: Intent) {
        val list = ArrayList<ReceiverRecord>()

        // Matches are copied under the lock, but onReceive then runs outside it on the calling
        // thread.
        synchronized(receiversByReceiver) {
            list.addAll(findReceivers(intent))
        }

        val iter = list.iterator()
        while (iter.hasNext()) {
            iter.next().getReceiverObject().onReceive(appContext, intent)
        }
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        synchronized(receiversByReceiver) {
            val arrayList = receiversByReceiver.remove(receiver)
            arrayList?.forEach {
                // This mark makes deliverPending drop deliveries that are already queued for this
                // record.
                it.setBroadcasting(true)
                val actionCount = it.getIntentFilter().countActions()
                for (index in 0 until actionCount) {
                    val actionName = it.getIntentFilter().getAction(index)
                    val receiverList = receiversByAction[actionName]
                    if (receiverList != null) {
                        // Walks backwards so that removeAt does not shift entries still to be
                        // visited, and removes every record of this receiver under the action.
                        for (index2 in receiverList.size - 1 downTo 0) {
                            if (receiverList[index2].getReceiverObject() == receiver) {
                                receiverList.removeAt(index2)
                            }
                        }
                        if (receiverList.isEmpty()) {
                            receiversByAction.remove(actionName)
                        }
                    }
                }
            }
        }
    }

    private data class BroadcastRecord(private val intent: Intent,
                                       private val receivers: ArrayList<ReceiverRecord>) {
        fun getIntentForDelivery(): Intent = intent

        fun getReceiverList(): ArrayList<ReceiverRecord> = receivers
    }

    private data class ReceiverRecord(private val filter: IntentFilter,
                                      private val receiver: BroadcastReceiver,
                                      private var broadcasting: Boolean = false) {
        fun getIntentFilter(): IntentFilter = filter

        fun getReceiverObject(): BroadcastReceiver = receiver

        fun setBroadcasting(broadcasting: Boolean) {
            this.broadcasting = broadcasting
        }

        fun isBroadcasting(): Boolean = broadcasting
    }

    companion object {
        /**
         * Returns true for the drain message; returning false lets the Handler fall back to its
         * own handleMessage.
         */
        private fun handleMessage(instance: MessageUtil, msg: Message): Boolean {
            return if (msg.what == MSG_DRAIN) {
                instance.deliverPending()
                true
            } else {
                false
            }
        }

        private const val TAG = "MessageUtil"
        private const val MSG_DRAIN = 1
        private const val MSG_SECONDARY = 1
    }
}
