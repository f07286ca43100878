/*
 * checkUpdate runs the update request on an IO coroutine scope owned by this model. A successful
 * reply is posted to the LiveData that the screen observes.
 */
package com.ellenor.wifi.nworryfree.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ellenor.wifi.nworryfree.api.RetrofitClient
import com.ellenor.wifi.nworryfree.bean.UpdateBean
import com.ellenor.wifi.nworryfree.bean.UpdateRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Asks the config server for the version info; a successful reply is posted to [getUpdateLiveData]. */
class MainViewModel : ViewModel() {

    /**
     * SupervisorJob keeps one failed request from cancelling the scope, so later checks still run.
     * onCleared cancels the scope so no request outlives the model.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mUpdateLiveData = MutableLiveData<UpdateBean>()

    fun getUpdateLiveData(): LiveData<UpdateBean> = mUpdateLiveData

    /** Failures (network, parse, non-200) post nothing. */
    fun checkUpdate(request: UpdateRequest) {
        scope.launch {
            try {
                val result = RetrofitClient(2).service.getUpdate(request)
                val data = result.data
                if (result.code == 200 && data != null) {
                    // postValue is used because this runs off the main thread; quick successive
                    // replies may collapse into the last one.
                    mUpdateLiveData.postValue(data)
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
