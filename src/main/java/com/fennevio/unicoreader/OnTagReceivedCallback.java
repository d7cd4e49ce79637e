/*
 * Declares a one-method callback that receives a boolean read-success flag.
 */
package com.fennevio.unicoreader;

public interface OnTagReceivedCallback {
	public void doWork(boolean readSuccessful);
}
