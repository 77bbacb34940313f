package storage

import com.tencent.mmkv.MMKV

/** The app's one key-value store: login state, token, user details and what pages store. */
object MmkvStore {
    val mmkv: MMKV = MMKV.defaultMMKV()

    fun getInstance(): MmkvStore = this
}
