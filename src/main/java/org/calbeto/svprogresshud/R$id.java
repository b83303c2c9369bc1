/*
 * Holds fixed integer identifiers for view IDs, used to find views.
 */
package org.calbeto.svprogresshud;

public final class R$id {
	public static final int progressBar1 = 2131427396;
	public static final int waitloadingtextview = 2131427397;
}
