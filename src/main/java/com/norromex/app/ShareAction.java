/*
 * Single-method action that a share panel item runs when it is chosen.
 */
package com.norromex.app;

interface ShareAction {
	void execute();
}
