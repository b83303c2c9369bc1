/*
 * Holds one fixed integer identifier for a layout resource used to inflate.
 */
package org.calbeto.svprogresshud;

public final class R$layout {
	public static final int svprogresshud = 2130903057;
}
