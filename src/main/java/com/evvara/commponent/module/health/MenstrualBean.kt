/*
 * Read-only holder for a type code, a time and a length.
 */
package com.evvara.commponent.module.health

class MenstrualBean(val type : Int,val time: Long,val len : Int) {

}
