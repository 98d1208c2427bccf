package com.calnolio.lnswmgr_core;

import ln.base_data.i18n.UIText;

/** A kick-start that fails; its message is the UI text that tells the user why. */
public class KickStarterException extends Exception {

	public KickStarterException(UIText text) {
		super(text.toString());
	}

	public KickStarterException(UIText text, Throwable cause) {
		super(text.toString(), cause);
	}

	public KickStarterException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
