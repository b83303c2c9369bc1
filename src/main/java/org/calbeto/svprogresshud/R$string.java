/*
 * Holds one fixed integer identifier for a string resource, the application name.
 */
package org.calbeto.svprogresshud;

public final class R$string {
	public static final int app_name = 2131165184;
}
