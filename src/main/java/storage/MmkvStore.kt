package storage

import com.tencent.mmkv.MMKV

/** The app's one key-value store (the token among others), over MMKV's default instance. */
class MmkvStore private constructor() {
    val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    companion object {
        private val instance = MmkvStore()

        @JvmStatic
        fun getInstance(): MmkvStore = instance
    }
}
