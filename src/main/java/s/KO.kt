/*
 * Integer constants: five request codes (10001–10005) and three permission-type codes (233–235).
 */
package s

const val EDIT_SINGLE_REQUEST = 10001
const val EDIT_ID_REQUEST = 10002
const val EDIT_HOME_REQUEST = 10003
const val ADD_COMMON_REQUEST = 10004
const val ADD_ID_REQUEST = 10005
const val ACTIVE_PERMISSION_TYPE = 233
const val PASSIVE_PERMISSION_TYPE = 234
const val EDIT_PERMISSION_TYPE = 235
