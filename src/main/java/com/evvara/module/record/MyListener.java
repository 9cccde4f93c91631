/*
 * Package-private one-method callback with no arguments and no result.
 */
package com.evvara.module.record;

interface MyListener {
    void callback();
}
