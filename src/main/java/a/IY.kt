/*
 * Declares one share action that implementers must provide.
 */
package a

interface IY {

    /**
     * 分享
     */
    fun share()


}
