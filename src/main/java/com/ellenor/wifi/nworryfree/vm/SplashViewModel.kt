/*
 * All work here is the token request, launched from init on a private IO scope. Cancelling that
 * scope in onCleared drops a reply that arrives after the model is cleared. The token LiveData
 * receives a value only on a 200 reply that carries data.
 */
package com.ellenor.wifi.nworryfree.vm

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.ellenor.wifi.nworryfree.api.RetrofitClient
import com.ellenor.wifi.nworryfree.bean.ABean
import com.ellenor.wifi.nworryfree.bean.GetATypeResponse
import com.ellenor.wifi.nworryfree.bean.UseDayBean
import com.ellenor.wifi.nworryfree.bean.UseDayRequest
import com.ellenor.wifi.nworryfree.bean.YhBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Splash data. On creation it requests the user token, which the splash stores from
 * [useDayLiveData]. The ad lists are not requested; their live data stay empty.
 */
class SplashViewModel : ViewModel() {

    /**
     * The network call runs off the main thread, and SupervisorJob keeps one failed child from
     * cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val mATypeLiveData = MutableLiveData<GetATypeResponse>()
    private val mUseDayLiveData = MutableLiveData<UseDayBean>()
    private val mYhLiveData = MutableLiveData<YhBean>()
    private val mAListLiveData = MutableLiveData<List<ABean>>()

    fun aTypeLiveData(): LiveData<GetATypeResponse> = mATypeLiveData

    fun useDayLiveData(): LiveData<UseDayBean> = mUseDayLiveData

    fun yhLiveData(): LiveData<YhBean> = mYhLiveData

    fun aListLiveData(): LiveData<List<ABean>> = mAListLiveData

    /**
     * Kotlin runs property initialisers and init blocks in source order, so this must stay below
     * the scope and LiveData fields. Moved above them, it would launch on a null scope.
     */
    init {
        getToken()
    }

    /** Sends the stored token (when there is one) and the device id; a 200 reply with data is posted. */
    private fun getToken() {
        scope.launch {
            try {
                val headers = LinkedHashMap<String, Any>()
                val token = SPUtils.getInstance().getString("token")
                // A missing or empty stored token sends no token header, only the request body.
                if (!TextUtils.isEmpty(token)) {
                    headers["token"] = token
                }
                val request = UseDayRequest()
                request.appSource = "cnwf"
                // The device id is sent lower-cased in the wxUnionid field, together with the
                // fixed app source.
                request.wxUnionid = DeviceUtils.getUniqueDeviceId().toLowerCase()
                val result = RetrofitClient(2).service.getToken(headers, request)
                val data = result.data
                if (result.code == 200 && data != null) {
                    mUseDayLiveData.postValue(data)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
