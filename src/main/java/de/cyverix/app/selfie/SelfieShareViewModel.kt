/*
 * Holds the upload consent toggle state so that SelfieShareActivity can observe it.
 */
package de.cyverix.app.selfie

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SelfieShareViewModel : ViewModel() {
    val isUploadActivated: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
}
