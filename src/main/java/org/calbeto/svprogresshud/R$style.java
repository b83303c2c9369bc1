/*
 * Holds one fixed integer identifier for a style resource, the application theme.
 */
package org.calbeto.svprogresshud;

public final class R$style {
	public static final int AppTheme = 2131230721;
}
