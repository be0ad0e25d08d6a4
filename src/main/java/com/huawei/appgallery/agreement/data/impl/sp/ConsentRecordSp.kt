package com.huawei.appgallery.agreement.data.impl.sp

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.huawei.appgallery.agreement.data.AgreementDataLog
import com.huawei.appgallery.agreement.data.impl.AgreementDataManager
import com.huawei.appgallery.agreement.data.impl.bean.SignHistory

/**
 * Keeps the records of the user agreeing to or rejecting the agreement, as one JSON list in its
 * own preferences file. Before init() the history reads as empty and nothing is saved.
 */
object ConsentRecordSp {
    private const val TAG = "ConsentRecordSp"
    private const val SP_NAME = "agreement_consent_record"
    private const val KEY_HISTORY = "agreement_sign_history"

    private var sharedPreferences: SharedPreferences? = null

    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    fun getAgreementHistory(): MutableList<SignHistory> {
        val json = sharedPreferences?.getString(KEY_HISTORY, null) ?: return ArrayList()
        return try {
            AgreementDataManager.gson.fromJson<ArrayList<SignHistory>>(
                json, object : TypeToken<ArrayList<SignHistory>>() {}.type
            ) ?: ArrayList()
        } catch (ex: Exception) {
            AgreementDataLog.LOG.e(TAG, "read history failed: $ex")
            ArrayList()
        }
    }

    /**
     * Appends the record to the history read before and stores the whole list.
     */
    fun saveAgreementHistory(history: SignHistory, historyList: MutableList<SignHistory>) {
        historyList.add(history)
        sharedPreferences?.edit()?.putString(KEY_HISTORY, AgreementDataManager.gson.toJson(historyList))?.apply()
    }
}
