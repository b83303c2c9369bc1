/*
 * Holds fixed integer identifiers for drawable resources, looked up by field name.
 */
package org.calbeto.svprogresshud;

public final class R$drawable {
	public static final int ic_launcher = 2130837545;
	public static final int svprogresshud_bg = 2130837592;
}
