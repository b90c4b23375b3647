/*
 * Holds nullable device name, regid, serial and OS version strings, all null by default.
 */
package com.soltanor.loans.cash.data.models

import java.io.Serializable

class DeviceInfo : Serializable {
    var device_name : String? = null
    var regid : String? = null
    var serial : String? = null
    var os_version : String? = null
}
